/*
 * Shows a single wallpaper with its action button. For a saved wallpaper the button applies it and
 * a delete button opens a confirm dialog; for an online one the button downloads it. onCreate
 * reads the intent extras into mode, downloadUrl, fileName and itemInfo, wires both buttons to one
 * PreviewButtonClickListener, and registers a receiver for the download success and failure
 * broadcasts. updatePreview sets the buttons and starts PreviewImageLoadTask on a file path or a
 * URL. The receiver registered in onCreate is unregistered in onDestroy, so the two calls must
 * stay paired.
 */
package com.welviro.launcher.go.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welviro.launcher.go.R;

import java.io.File;

/**
 * One wallpaper, full size: a saved one (type 1, extra "pacel") to apply or delete, or an online
 * one (type 2, extras "name" and "url") to download, and then apply.
 */
public class WallpaperPreview extends Activity {
    int mode;
    String downloadUrl;
    String fileName;
    ItemInfo itemInfo;
    Button actionButton;
    DownloadRegistry registry;
    private ImageView imageView;
    private WallpaperDownloadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview);
        Intent intent = getIntent();
        mode = intent.getIntExtra("type", 1);
        itemInfo = (ItemInfo) intent.getParcelableExtra("pacel");
        // In mode 1 the URL and name come from the parcelled item, so itemInfo must be present
        // then; in mode 2 they come from the plain extras.
        downloadUrl = mode == 1 ? itemInfo.url : intent.getStringExtra("url");
        fileName = mode == 1 ? itemInfo.name : intent.getStringExtra("name");
        registry = new DownloadRegistry(this);
        imageView = (ImageView) findViewById(R.id.wallpaper_preview_image);
        actionButton = (Button) findViewById(R.id.previw_button_apply);
        View.OnClickListener listener = new PreviewButtonClickListener(this);
        actionButton.setOnClickListener(listener);
        findViewById(R.id.previw_button_del).setOnClickListener(listener);

        receiver = new WallpaperDownloadReceiver(this);
        IntentFilter filter = new IntentFilter("com.welviro.launcher.go.download.success");
        filter.addAction("com.welviro.launcher.go.download.fail");
        registerReceiver(receiver, filter);
        updatePreview();
    }

    /** Shows the wallpaper: the saved file once there is one (then it can be applied), else the URL. */
    void updatePreview() {
        // Any set itemInfo switches the preview to mode 1, even if the screen opened in mode 2.
        // Calling this again after itemInfo is filled therefore turns a download preview into an
        // apply preview.
        if (itemInfo != null) {
            mode = 1;
        }
        actionButton.setText(mode == 1 ? R.string.apply : R.string.download);
        findViewById(R.id.previw_button_del).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        new PreviewImageLoadTask(this, imageView).execute(new String[] {mode == 1 ? itemInfo.savePath : downloadUrl});
    }

    void retryDownload() {
        // Starts the download again under the same URL and name. The button then takes no more
        // taps until something makes it clickable again.
        ThemeDataSource.startDownload(this, downloadUrl, fileName);
        actionButton.setText(R.string.downloading);
        actionButton.setClickable(false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) {
            return null;
        }
        return new DialogBuilder(this).setDeleteTitle().setDeleteMessage()
                .setDeleteButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the saved file and its download record; result 2 tells the browser.
                        new File(itemInfo.savePath).delete();
                        registry.delete(itemInfo.url);
                        dismissDialog(1);
                        setResult(2);
                        finish();
                    }
                }).setCancelButton(new DismissDialogListener(this)).create();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
