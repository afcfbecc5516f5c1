/*
 * Lists the app's private files folder in a full-screen RecyclerView, passing its entries to
 * arch_adapter.
 */
package com.dorvitra.root.imagecompress;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        File[] files = getFilesDir().listFiles();
        // listFiles returns null when the folder cannot be read, so null, not an empty list,
        // reaches the adapter then.
        recyclerView.setAdapter(new arch_adapter(this, files == null ? null : Arrays.asList(files)));
        setContentView(recyclerView);
    }
}
