package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexConstants;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The server addresses the stand-alone login knows: a tapped one becomes the server in use, a long
 * tap removes it after asking, and a new one can be added.
 */
public class LoginChooseSeerverActivity extends Activity {
    private SharedPreferences prefs;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_login_servers);
        prefs = getSharedPreferences(MelridexConstants.prefs_serveraddr, Context.MODE_PRIVATE);
        adapter = new ArrayAdapter<String>(this, R.layout.lw_list_choose_server_item, R.id.name,
                new ArrayList<String>(addresses()));
        ListView list = (ListView) findViewById(R.id.lw_address_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((AdapterView<?> parent, android.view.View view, int position, long id) -> {
            String address = adapter.getItem(position);
            prefs.edit().putString("default_ServerAddress", address).apply();
            MelridexContext.mServerInfo.setUrl(address);
            finish();
        });
        list.setOnItemLongClickListener((AdapterView<?> parent, android.view.View view, int position, long id) -> {
            String address = adapter.getItem(position);
            AlterPopupDialog dialog = new AlterPopupDialog(this, "删除", address);
            dialog.show();
            AddressDeleteClickListener listener = new AddressDeleteClickListener(this, dialog, address);
            dialog.findViewById(R.id.lw_btn_ok).setOnClickListener(listener);
            dialog.findViewById(R.id.lw_btn_quit).setOnClickListener(listener);
            return true;
        });
        findViewById(R.id.clear_btn).setOnClickListener(v -> {
            String address = ((EditText) findViewById(R.id.addserver_edt)).getText().toString().trim();
            if (address.length() > 0) {
                Set<String> all = addresses();
                boolean added = all.add(address);
                prefs.edit().putStringSet("ServerAddress", all).apply();
                if (added) {
                    adapter.add(address);
                }
            }
        });
    }

    private Set<String> addresses() {
        return new LinkedHashSet<String>(prefs.getStringSet("ServerAddress", new LinkedHashSet<String>()));
    }

    /** Forgets the address. */
    void deleteAddr(String address) {
        Set<String> all = addresses();
        all.remove(address);
        prefs.edit().putStringSet("ServerAddress", all).apply();
        adapter.remove(address);
    }
}
