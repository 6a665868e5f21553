package ir.renmeto.ghorar;

/**
 * The clear icon of the search screen's box, as on the main screen.
 */
class SearchTouchListener extends MainSearchTouchListener {

    SearchTouchListener(SearchActivity activity) {
        super(activity);
    }
}
