/*
 * Shows bundled image assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter reads
 * thumbnail names from a string array and passes each cell to ImageLoader. ThumbnailHolder sends
 * taps back to the activity through PhotoClickListener and builds the context menu, using the
 * adapter position as the item id. A wallpaper request goes through a storage permission check
 * first, and the position is kept in pendingPosition until the result arrives. Newer devices copy
 * the asset into the public Pictures folder, resolve a MediaStore URI and offer it to an
 * attach-data chooser; older ones stream the asset straight to WallpaperManager, and
 * WallpaperReceiver confirms that write.
 */
package com.mivorio.dev616791.app891194;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery184701 extends MivorioActivity implements
        PhotoClickListener {
    /**
     * -1 means the theme is not resolved yet; onCreate fills it from ActivityHelper only while it
     * still holds -1.
     */
    int themeId = -1;
    /**
     * Each adapter position is one entry of the thumbnail index array, shown as one square cell.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The holder registers itself on the cell's root view as both click listener and
         * context-menu listener, so the whole cell reacts, not only the image.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled,
                // so otherwise a long press opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                // If the inflated layout has no thumbnail view, this stays null and
                // onBindViewHolder leaves the cell unbound.
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The image is forced square at the column width computed in onCreate, so
                    // every row of the grid has the same height.
                    thumbnail
                            .setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null)
                {
                    // The position is read at click time, so it matches the item currently in this
                    // cell; a holder that is being removed reports -1, and that value is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu,
                                                  final View view, final ContextMenu.ContextMenuInfo info) {

                // The position becomes the menu item id, and the group id (1 wallpaper, 3 share)
                // selects the action; onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        /**
         * Thumbnail file names relative to the gallery folder; their count is the item count.
         */
        String[] filePaths;
        private int thumbnailSize;
        private PhotoClickListener listener;
        /**
         * getAssetPath looks up full images in R.array.Gallery184701_photo_files using the same
         * positions, so that array needs at least as many entries as this one.
         */
        int filesArrayId = R.array.Gallery184701_photo_index_files;

        /**
         * The file list is read once here, so later resource changes are not picked up until a new
         * adapter is built.
         */
        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            filePaths = resources.getStringArray(filesArrayId);
            thumbnailSize = size;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return filePaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder photoHolder = (ThumbnailHolder) holder;
            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }

            // Same folder prefix as getAssetPath, so thumbnails and full images come from one
            // asset directory.
            String fileName = "Gallery184701/gallery_6/" + filePaths[position];

            // Create a worker for the image
            ImageWorker imgWorker = new ImageWorker(photoHolder.thumbnail, fileName);
            // The tag marks the view as waiting for this file name; it is cleared below when the
            // drawable is returned at once.
            photoHolder.thumbnail.setTag(fileName);

            // Show the drawable right away if the loader returns one
            BitmapDrawable result = imageLoader.loadDrawable(fileName, imgWorker);
            // A null result leaves the image to imgWorker; a non-null one is shown immediately and
            // the waiting tag is removed.
            if (result != null) {
                photoHolder.thumbnail.setImageDrawable(result);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // The holder gets the shared thumbnail size and the listener given to the adapter,
            // which onCreate sets to the activity.
            return new PhotoAdapter.ThumbnailHolder(v, thumbnailSize, listener);
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Static flags that ThumbnailHolder also reads when it builds a cell and its context menu.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static MivorioActivity.ThemeHelper parentChecker = new MivorioActivity.ThemeHelper();
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure, so WallpaperReceiver
     * only reports success for a write this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Fixed at 1, so onCreate always builds a GridLayoutManager with spacing.
     */
    private int layoutType = 1; // 0 == List, 1 == Grid
    /**
     * Set to 2 before the rationale dialog reads it; onRequestPermissionsResult handles code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the menu position while the permission request is pending, because the result callback
     * does not carry it.
     */
    private int pendingPosition;

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns the
     * base URI with its _ID appended, for example id 42 gives .../images/media/42. With no row but
     * an existing file, it inserts a row holding only the path and returns the insert result. If
     * neither applies, it returns null.
     */
    private static Uri findMediaStoreUri(final Context context, final File file) {
        String filePath = file.getAbsolutePath();

        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor cursor = context.getContentResolver().query(
                baseUri,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                final int id = cursor.getInt(idColumnIndex);
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            }
            else if (file.exists())
            {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                return context.getContentResolver().insert(baseUri, values);
            }
        } finally {
            // Closing in finally also covers the early return from the lookup branch.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private static String buildUniqueFileUrl(final String baseDirectory, final String fileName, final String suffix)
    {
        String uniqueBase = fileName + suffix;
        int cursor = 0;

        File file = new File(baseDirectory, uniqueBase);

        while (file.exists())
        {
            uniqueBase = fileName + ++cursor + suffix;
            file = new File(baseDirectory, uniqueBase);
        }

        return "file://" + baseDirectory + File.separator + uniqueBase;
    }

    /**
     * Copies in 8 KB chunks. Read, write and close errors are printed and then rethrown, so the
     * caller can delete the partial file.
     */
    private static void copyStream(final AssetFileDescriptor source, final File destination) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buffer = new byte[8192];
            int count = 0;

            // read returns -1 only at end of stream and can fill less than the whole buffer, so
            // only count bytes are written.
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        }
        catch (final IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (out != null)
                {
                    out.close();
                }
            }
            catch (final IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Copies the asset at this position into the app's folder under Pictures with a unique name.
     * Wallpaper copies are named "wallpaper" and keep the original extension. A failed copy is
     * logged and its file removed, and the file URI is still returned. Returns null when the asset
     * path is empty.
     */
    private Uri copyAssetToPictures(int position, final boolean isWallpaper)
    {
        final String assetPath = getAssetPath(position);
        if (assetPath != "")
        {
            Uri srcUri = Uri.parse(assetPath);
            if (srcUri != null) {
                String fileName = srcUri.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot, for example
                // "sunset.png" gives ".png"; a wallpaper copy becomes "wallpaper" plus that
                // extension before the unique-name check.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                        fileName = "image";
                    }
                }

                File picsDir = null;
                // From Froyo on, the platform's public Pictures directory is used; earlier
                // versions build the same Pictures path from the storage root. Both use the same
                // app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Aumenta tu Autoestima");
                } else {
                    picsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Aumenta tu Autoestima");
                }

                // The folder is created on demand so that the copy has a parent directory.
                if (!picsDir.exists()) {
                    picsDir.mkdirs();
                }

                String picsFolder = picsDir.getAbsolutePath();
                String destUri = null;
                if (picsFolder != null) {
                    destUri = buildUniqueFileUrl(picsFolder, fileName, fileExt);
                }

                Uri destFileUri = null;
                File targetFile = null;
                if (destUri != null) {
                    destFileUri = Uri.parse(destUri);
                    if (destFileUri != null) {
                        targetFile = new File(destFileUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyStream(afd, targetFile);
                        // Asks the media scanner to index the new file so that MediaStore and
                        // gallery apps can see it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        targetFile.delete();
                    }
                }

                return destFileUri;
            }
        }

        return null;
    }

    /**
     * Maps a position to its full-image asset path, for example "photo3.jpg" gives
     * "Gallery184701/gallery_6/photo3.jpg". An empty array entry yields "", which callers check
     * before doing anything.
     */
    private String getAssetPath(int position) {
        final String[] files = getResources().getStringArray(R.array.Gallery184701_photo_files);
        if (!"".equals(files[position])) {
            return "Gallery184701/gallery_6/" + files[position];
        }
        return "";
    }

    /**
     * From Gingerbread on, or when WallpaperCompat reports attach-data support, the work goes to
     * attachAsWallpaper; otherwise the asset stream is written straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperCompat.supportsAttachData()) {
                attachAsWallpaper(position);
                return;
            }

            // Older devices set the wallpaper straight from the asset stream
            String assetPath = getAssetPath(position);

            if (assetPath != "") {
                try {
                    // The flag is raised before setStream, so the wallpaper-changed broadcast this
                    // write causes finds it set and shows the success toast.
                    wallpaperPending = true;
                    InputStream src = getResources().getAssets().open(assetPath);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    wpm.setStream(src);
                    src.close();

                    getActivityTitleForAnalytics();

                    return;
                } catch (IOException e1) {
                    // Clearing the flag on failure keeps a later, unrelated wallpaper change from
                    // showing a success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * Copies the asset into public Pictures, turns the copy into a MediaStore content URI, and
     * offers it through an ACTION_ATTACH_DATA chooser with read and write grants so the chosen app
     * can open it. If no activity can take the chooser, WallpaperCompat's alternate chooser is
     * used when it has one; otherwise the asset is written directly with WallpaperManager.
     */
    private void attachAsWallpaper(int position)
    {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is named "wallpaper"
                // with the asset's extension.
                final Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                final Uri imageUri = findMediaStoreUri(this, new File(uri.getPath()));
                // With no MediaStore URI, nothing is offered and no message is shown.
                if (imageUri != null) {
                    final String mime = "image/*";
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, mime);
                    intent.putExtra("mimeType", mime);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException ex) {
                        // This branch runs when startActivity finds no activity for the chooser.
                        if (WallpaperCompat.hasAlternateChooser()) {
                            WallpaperCompat.showAlternateChooser(this);
                        } else {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct write as in setAsWallpaper, including the
                                        // pending flag that the receiver checks.
                                        wallpaperPending = true;
                                        InputStream src = getResources().getAssets().open(assetPath);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(src);
                                        src.close();

                                        getActivityTitleForAnalytics();

                                        return;
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            catch (final NullPointerException ex2)
                            {
                                // Ignore errors
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The detail activity is looked up by class name at runtime; if that class does not exist the
     * tap does nothing. The tapped position travels as "index_position", and CLEAR_TOP lets an
     * existing instance of that screen in the task be reused.
     */
    @Override
    public final void onPhotoClick(int position)
    {
        Intent content = null;

        try {
            Class<?> detail = Class.forName("com.mivorio.dev616791.app891194.Gallery184701_Content");
            content = new Intent(this, detail);
            content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            content.putExtra("index_position", position);
            ActivityStarter.start(this, content);
        } catch (final ClassNotFoundException ex)
        {
            // Do nothing
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy; wallpaper
     * changes that happen while wallpaperPending is false are ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title resource is set as the toolbar title in onCreate.
        return getString(R.string.Gallery184701_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only when ThemeHelper reports the "material" theme
        // for this activity.
        return parentChecker.isTheme(Gallery184701.this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The item id is the adapter position stored in onCreateContextMenu; -1, from a holder
        // without a position, goes to the superclass.
        int position = item.getItemId();

        if (position == -1)
            return super.onContextItemSelected(item);

        // Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is
        // consumed with no action, and other groups go to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Set the requested photo as the wallpaper for the device
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // Storage write access is needed because the wallpaper path copies the image
                    // into public Pictures; if it is already granted, the wallpaper is set at
                    // once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Only the positive button sends the permission request; cancel drops
                            // the wallpaper request, and pendingPosition stays unused.
                            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery184701.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;

                                        default:
                                            // Do nothing
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, onClick)
                                    .setNegativeButton(android.R.string.cancel, onClick)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }

                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        // Build the mime data
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        // The type is image/jpeg whatever the asset's extension is.
                        intent.setType("image/jpeg");

                        // We can use the intent's data, as it references an asset
                        String assetPath = getAssetPath(position);

                        if (assetPath != "") {
                            // The stream URI names FileAssetProvider with the asset path appended,
                            // so sharing makes no copy on storage and needs no permission check
                            // here.
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev616791.app891194.provider.FileAssetProvider/" + assetPath));

                            // Let the user choose the app to share with
                            shareIntent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the handled groups as consumed so the superclass does not handle
        // them again.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ActivityHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery184701_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            // Width starts at a third of the shorter side. Example 1000x1920: min(333,640)=333,
            // span 1000/333=3, and 3 < 3.003 so span becomes 4, giving a width of 1000/4=250. On a
            // 1080x1920 screen it stays 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // The column count is rounded up so the columns fill the screen, then the width is
            // recomputed so spanCount columns never exceed the display width.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                ++spanCount;
            }
            columnWidth = display.getWidth() / spanCount;

            // Set the recyclerview options
            // Item sizes do not depend on adapter contents, so the RecyclerView can skip relayout
            // when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The recomputed column width becomes the square thumbnail size, and the activity
            // receives the taps.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1)
            {
                // Set up a simple grid
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);

        }

        // The ad is requested here and again in onDelayedAdLoad, both into the same layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it out would leak the receiver once the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; it resumes with the position saved
        // in pendingPosition.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
                // Pass all other requests on.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout; without the
        // recycler the whole grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }
}
