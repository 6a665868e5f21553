package app.main.core.fragments;

import ir.renmeto.ghorar.R;

/**
 * The about screen's book page.
 */
public class BookFragment extends AbstractFragment {

    @Override
    int text() {
        return R.string.ab_text3;
    }
}
