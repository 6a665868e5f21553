/*
 * Shows a three-page about screen in which a bottom navigation bar swaps the page in
 * frame_container between the abstract, author and book fragments. onCreate sets the layout and
 * gives each tab's two labels the regular and bold Vazir fonts from assets. It then registers the
 * activity as the bar's selection listener and shows the abstract page. Each later tab tap goes
 * through onNavigationItemSelected, which builds a new fragment for the chosen item id and passes
 * it to showFragment.
 */
package ir.renmeto.ghorar.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.main.core.fragments.AbstractFragment;
import app.main.core.fragments.AuthorFragment;
import app.main.core.fragments.BookFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.renmeto.ghorar.R;

public class AboutActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Every call replaces the page in frame_container with a new fragment instance, so no page
     * state carries over between tab switches.
     */
    private void showFragment(Fragment fragment) {
        // commit() schedules the replace on the main thread rather than running it immediately, so
        // the new fragment's views exist only after the transaction executes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null when the item id matches none of the three cases. Returning false then tells
        // the bar not to show that item as selected.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.navigation_abstract:
                fragment = new AbstractFragment();
                break;
            case R.id.navigation_author:
                fragment = new AuthorFragment();
                break;
            case R.id.navigation_book:
                fragment = new BookFragment();
                break;
        }
        if (fragment != null) {
            showFragment(fragment);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Vazir-Bold-FD.ttf");
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/Vazir-FD.ttf");
        // Each tab is looked up by its menu item id. smallLabel and largeLabel are the material
        // item view's two text views, which it swaps between unselected and selected states. The
        // selected form gets the bold face.
        View bottomBarItem = navigation.findViewById(R.id.navigation_abstract);
        TextView smallLabel = (TextView) bottomBarItem.findViewById(R.id.smallLabel);
        smallLabel.setTypeface(mainFont);
        TextView largeLabel = (TextView) bottomBarItem.findViewById(R.id.largeLabel);
        largeLabel.setTypeface(boldFont);
        bottomBarItem = navigation.findViewById(R.id.navigation_author);
        smallLabel = (TextView) bottomBarItem.findViewById(R.id.smallLabel);
        smallLabel.setTypeface(mainFont);
        largeLabel = (TextView) bottomBarItem.findViewById(R.id.largeLabel);
        largeLabel.setTypeface(boldFont);
        bottomBarItem = navigation.findViewById(R.id.navigation_book);
        smallLabel = (TextView) bottomBarItem.findViewById(R.id.smallLabel);
        smallLabel.setTypeface(mainFont);
        largeLabel = (TextView) bottomBarItem.findViewById(R.id.largeLabel);
        largeLabel.setTypeface(boldFont);
        // Registered after the fonts are set; tab taps from here on go to
        // onNavigationItemSelected.
        navigation.setOnNavigationItemSelectedListener(this);
        // Runs on every onCreate, including recreation, so a new abstract page replaces whatever
        // fragment was restored.
        showFragment(new AbstractFragment());
    }

}
