/*
 * Shows documents as a photo grid and also saves each loaded image to local storage. getView draws
 * a 200 by 170 thumbnail into the cell, then starts a second full-size Picasso load into an
 * IceTarget. That target writes the bitmap to a path built from the document type and an MD5 of
 * its URL, then updates the entity through the DocumentModel opened in the constructor. The
 * targets are held in mTargets from the load until its success or failure callback.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GalleryGridAdapter extends BaseAdapter {
    private List<DocumentEntity> mList;
    private LayoutInflater mInflator;
    private DocumentModel docModel;
    /**
     * Picasso keeps only a weak reference to a Target. This set holds each pending IceTarget
     * strongly so it is not collected before its callback runs.
     */
    private final Set<Target> mTargets = new HashSet<Target>();

    public GalleryGridAdapter(Context context, List<DocumentEntity> list) {
        this.mList = list;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.docModel = new DocumentModel(context);
        docModel.open();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflator.inflate(R.layout.grid_item_photo, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The thumbnail load goes to the cell; the load below fetches the full image separately
        // for saving.
        Picasso.with(convertView.getContext())
                .load(mList.get(position).getDocUrl())
                .resize(200, 170)
                .placeholder(R.drawable.thumbnail)
                .into(holder.photo);

        // Each getView call creates and registers a new target, so a row that is bound again
        // downloads and writes its file again.
        IceTarget target = new IceTarget(mList.get(position));
        mTargets.add(target);
        Picasso.with(convertView.getContext())
                .load(mList.get(position).getDocUrl())
                .into(target);


        return convertView;
    }

    private static class ViewHolder {
        public ImageView photo;
    }

    class IceTarget implements Target {
        private String path;
        private DocumentEntity data;

        public IceTarget(DocumentEntity data) {
            this.data = data;

            String storagePath = FileUtils.BASE_DIR;

            // The type is upper-cased before the substring test. For example, png or gif goes to
            // the images directory, while jpeg goes to the document directory because JPEG does
            // not contain JPG.
            if (data.getDocType().toUpperCase(Locale.US).contains("JPG") || data.getDocType().toUpperCase(Locale.US).contains("GIF") || data.getDocType().toUpperCase(Locale.US).contains("PNG")) {
                storagePath = FileUtils.IMAGES_DIR;
            } else {
                storagePath = FileUtils.DOCUMENT_DIR;
            }

            // The same URL always gives the same file name. For example, a png document maps to
            // the images directory plus the hash plus .png.
            this.path = storagePath + CryptUtils.md5(data.getDocUrl()) + "." + data.getDocType();

            // The entity gets its local path at construction, before any bitmap has loaded or been
            // written.
            this.data.setDocLocalPath(path);
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Once loaded, the target no longer needs the strong reference.
            mTargets.remove(this);
            // Compressing and writing run on a new thread, off the thread that delivers the
            // callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    try {
                        // createNewFile returns false for an existing file, and FileOutputStream
                        // then overwrites it.
                        file.createNewFile();
                        FileOutputStream fOutStream = new FileOutputStream(file);
                        // PNG and GIF types are written losslessly as PNG; all others as JPEG at
                        // quality 75.
                        String type = data.getDocType().toUpperCase(Locale.US);
                        Bitmap.CompressFormat format = (type.contains("PNG") || type.contains("GIF"))
                                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        bitmap.compress(format, 75, fOutStream);
                        fOutStream.close();
                        // The database record is updated only after the file has been written and
                        // closed.
                        if (docModel != null) {
                            docModel.update(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load only drops the reference; no file is written, although the entity
            // already holds its path.
            mTargets.remove(this);

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDraw) {

        }
    }
}
