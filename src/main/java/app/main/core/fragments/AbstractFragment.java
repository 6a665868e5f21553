package app.main.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmeto.ghorar.R;

/**
 * The about screen's abstract page. The author and book pages show their own text the same way.
 */
public class AbstractFragment extends Fragment {

    int text() {
        return R.string.ab_text1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_about, container, false);
        view.setText(text());
        return view;
    }
}
