/*
 * Lists the statuses marked as favorites in the database, using the plain StatusAdapter with no
 * ads and no search.
 */
package com.ralsano.beststatus.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.StatusAdapter;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.AppOpen;

import java.util.ArrayList;

public class FavoriteStatusFragment extends Fragment {

    RecyclerView statusList;
    StatusAdapter adapter;
    ArrayList<Object> items = new ArrayList<>();

    public FavoriteStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.abc_status_list_all, container, false);

        statusList = rootView.findViewById(R.id.list_status_all);
        statusList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        statusList.setLayoutManager(layoutManager);

        StatusDao myDao = StatusRmDatabase.getInstance(getActivity()).statusDao();
        // items lives as long as the fragment, so clearing it keeps a recreated view from showing
        // each favorite twice.
        items.clear();
        // Favorites are read once each time the view is created, so changes made elsewhere appear
        // only after the view is rebuilt.
        items.addAll(myDao.getFavorites());

        adapter = new StatusAdapter(getActivity(), items);

        statusList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name each time the fragment resumes.
        AppOpen.getInstance().sendScreen("Favorite Fragment");
    }
}
