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
    public View f0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.b0(savedInstanceState);
        View rootView = inflater.inflate(R.layout.abc_status_list_all, container, false);

        statusList = rootView.findViewById(R.id.list_status_all);
        statusList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(h());
        statusList.setLayoutManager(layoutManager);

        StatusDao myDao = StatusRmDatabase.getInstance(h()).statusDao();
        items.addAll(myDao.getFavorites());

        adapter = new StatusAdapter(h(), items);

        statusList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void w0() {
        super.w0();
        AppOpen.getInstance().trackScreenView("Favorite Fragment");
    }
}
