package com.galnovik.android.melridex.widget.transport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.CloudFileRunningAdapter;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.upload.RunningList;

import java.util.ArrayList;

/** The transfer screen's page of uploads still queued or running. */
public class CloudUploadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lw_fragment_transfer_upload, container, false);
        CloudFileRunningAdapter adapter = new CloudFileRunningAdapter(getActivity(), R.layout.list_cloud_upload_item,
                new ArrayList<Details>(RunningList.getInstance().getMultiUploadList().values()));
        ListView list = (ListView) view.findViewById(R.id.lv);
        list.setEmptyView(view.findViewById(R.id.empty));
        adapter.setListView(list);
        list.setAdapter(adapter);
        return view;
    }
}
