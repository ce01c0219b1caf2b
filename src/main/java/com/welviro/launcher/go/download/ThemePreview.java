/*
 * Shows the preview pictures of the theme package named by the intent extra in a Gallery, and
 * wires the apply and uninstall buttons to one listener. The gallery adapter and the listener both
 * receive this activity, which holds packageName and previewImages.
 */
package com.welviro.launcher.go.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.thememanager.ThemeResources;

import java.util.ArrayList;

/**
 * The preview pictures of one installed theme (extra "package"), with apply and uninstall.
 */
public class ThemePreview extends Activity {
    String packageName;
    ArrayList previewImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview);
        packageName = getIntent().getStringExtra("package");
        ThemeResources theme = ((LauncherApplication) getApplication()).getThemeManager().getTheme(packageName);
        // An unknown package leaves previewImages null, and the gallery adapter is still created.
        if (theme != null) {
            previewImages = theme.getPreviews();
        }
        ((Gallery) findViewById(R.id.theme_preview_gallery)).setAdapter(new PreviewGalleryAdapter(this, this));
        View.OnClickListener listener = new PreviewButtonListener(this);
        findViewById(R.id.previw_button_apply).setOnClickListener(listener);
        findViewById(R.id.previw_button_del).setOnClickListener(listener);
        // The launcher's own theme is not a package to uninstall.
        if (getPackageName().equals(packageName)) {
            findViewById(R.id.previw_button_del).setVisibility(View.GONE);
        }
    }
}
