package app.main.core.fragments;

import ir.renmeto.ghorar.R;

/**
 * The about screen's author page.
 */
public class AuthorFragment extends AbstractFragment {

    @Override
    int text() {
        return R.string.ab_text2;
    }
}
