package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;

/**
 * Tab page holding the exhibitor list as a child fragment in R.id.rl: favourites for "fav", the
 * exhibitors of one category when catId is set, otherwise all exhibitors of the expo. Exhibitor
 * details opened from the list are added over it in R.id.rl_exhibitor, on the child back stack.
 */
@SuppressLint("ValidFragment")
public class ExhibitorTabFragment extends XPFragment {

    // The most recently created page, so the host can close its open details statically.
    private static ExhibitorTabFragment currentFragment;

    private ExpoEntity expoEntity;
    private String whatExhibitor = "all";
    private String catId = "";
    private String fromScope = "";
    private String isExhibitor = "exhibitor";
    private String headerText = "";

    public ExhibitorTabFragment() {
    }

    public ExhibitorTabFragment(ExpoEntity expoEntity, String whatExhibitor, String catId, String fromScope,
                                String isExhibitor, String headerText) {
        this.expoEntity = expoEntity;
        this.whatExhibitor = whatExhibitor;
        this.catId = catId;
        this.fromScope = fromScope;
        this.isExhibitor = isExhibitor;
        this.headerText = headerText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitor_tab, container, false);
        currentFragment = this;
        Log.i("ExhibitorTabFragment", "type=" + isExhibitor + " header=" + headerText + " scope=" + fromScope);

        FragmentManager fm = getChildFragmentManager();
        // the child manager keeps the list across view recreation
        if (fm.findFragmentById(R.id.rl) == null) {
            Fragment listFragment;
            if (fromScope.equalsIgnoreCase("fav")) {
                listFragment = new FavExhibitorFragment(expoEntity);
            } else if (catId != null && catId.length() > 0) {
                listFragment = new CategoriesExhibitorFragment(expoEntity, whatExhibitor, catId);
            } else {
                listFragment = new ExhibitorListMultiExpoFragment(expoEntity, whatExhibitor, "");
            }
            fm.beginTransaction().replace(R.id.rl, listFragment).commit();
        }
        return view;
    }

    /**
     * True while exhibitor details opened from this list are on the child back stack.
     */
    public static boolean chkVisibilityBtn() {
        try {
            return currentFragment != null && currentFragment.isAdded()
                    && currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the topmost details screen and shows the list again.
     */
    public static void setVisibilityBtn() {
        try {
            if (chkVisibilityBtn()) {
                currentFragment.getChildFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
