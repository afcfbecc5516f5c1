/*
 * Shows a list of files as rows with name, last-modified date and size, and opens a tapped file in
 * another app. The adapter reads the list it was given directly, so changes to that list appear
 * only after the RecyclerView is notified. getItemViewType picks the row kind: file rows get
 * FileVH and a progress row gets LoadingVH. onBindViewHolder fills only file rows and attaches a
 * click handler that builds a view intent for that file.
 */
package com.dorvitra.root.imagecompress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class arch_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list passed to the constructor, kept by reference; null gives a count of zero.
     */
    private List<File> flist;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * When true, the last position is drawn as the progress row instead of a file.
     */
    private boolean isLoadingAdded = false;
    public arch_adapter(Context context,List<File> flist) {
        this.context=context;
        this.flist=flist;
    }
    private List<File> getFlist() {
        return flist;
    }
    private void setFlist(List<File> flist) {
        this.flist = flist;
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Stays null if viewType is neither ITEM nor LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(viewGroup, inflater);
                break;
            case LOADING:
//add loading if in case you want to put pagination feature
                viewHolder = new LoadingVH(inflater.inflate(R.layout.item_progress, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new FileVH(inflater.inflate(R.layout.single_file_arch, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The date and size are worked out before the view type is checked, so this also runs for
        // a progress row.
        final File file = flist.get(position);
        // Uses a twelve-hour clock with an AM/PM marker, in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy  hh:mm:ss a");
        String date = format.format(new Date(file.lastModified()));
        // Gives whole kilobytes, rounded down: 512000 bytes gives 500, shown as "500KB".
        String kb=String.valueOf((file.length()/1024));
        int size=Integer.parseInt(kb);
        String sizeText=kb+"KB";
        // From 1024 KB the text switches to megabytes: 3145728 bytes gives 3072 KB, then 3072/1024
        // = 3, shown as "3.0MB".
        if(size>=1024){
            sizeText=(float)(size/1024)+"MB";
        }
        switch (getItemViewType(position)) {
            case ITEM:
                final FileVH fileVH = (FileVH) holder;
                fileVH.text_name.setText(file.getName());
                fileVH.text_date.setText(date);
                fileVH.text_size.setText(sizeText);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MimeTypeMap myMime =  MimeTypeMap.getSingleton();
                        // With no dot, lastIndexOf gives -1, so the whole lowercased name is used
                        // as the extension; an unknown extension gives a null MIME type.
                        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
                        String mimeType = myMime.getMimeTypeFromExtension(extension);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(context, "com.dorvitra.root.imagecompress.fileProvider", file);
                            intent.setDataAndType(photoURI, mimeType);
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), mimeType);
                        }
                        // If no installed app handles the intent, the tap does nothing.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app can view this file.
                        }
                    }
                });
                break;
            case LOADING:
                break;
        }
    }
    @Override
    public int getItemCount() {
        return flist == null ? 0 : flist.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the progress row, and only while isLoadingAdded is set.
        return (position == flist.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }
    protected class FileVH extends RecyclerView.ViewHolder {
        private TextView text_name,text_size,text_date;
        public FileVH(View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.single_file_name);
            text_date= itemView.findViewById(R.id.created_date);
            text_size= itemView.findViewById(R.id.siz_file);
        }
    }
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
