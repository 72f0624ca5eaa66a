/*
 * Backs one map entry on the scrolling screen: it holds the title, the description for the current
 * language, the download URL and the three button labels, and it handles taps on the install
 * button. A tap goes one of three ways. If the shared prime flag is set, it goes to the activity.
 * If a download has finished, the game is launched, or a dialog is shown first when the worlds
 * folder is empty. Otherwise storage write permission is requested. Granting permission opens a
 * progress dialog, checks connectivity and starts a download-and-unzip task whose callbacks update
 * that dialog and set isDownload. Several paths cast the context to ScrollingActivity, so the
 * context must be one.
 */
package minecraft.helloneighbor.map.niki;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import minecraft.helloneighbor.map.niki.model.Urls;
import minecraft.helloneighbor.map.niki.network.DownloadFileTask;
import minecraft.helloneighbor.map.niki.network.InternetCheck;
import minecraft.helloneighbor.map.niki.utils.ProgressListener;

public class ViewModel implements PermissionListener, ProgressListener {


    private Context context;
    private String title;
    private String description;

    private String map_url;
    /**
     * These defaults are always replaced by string resources in the constructor.
     */
    private String install = "Install";
    private String play = "Play";
    private String lock = "Unlock";
    private DownloadFileTask downloadFileTask;
    private MaterialDialog dialog;
    /**
     * Observed by the screen binding to switch the button between its install and play label and
     * colour; only the task's onFinish status ever sets it.
     */
    public final ObservableBoolean isDownload = new ObservableBoolean(false);
    /**
     * Replaced in the constructor by the Urls instance's own observable, so both objects share one
     * flag.
     */
    public transient ObservableBoolean prime_ob = new ObservableBoolean(false);
    Urls urls;
    private boolean isWorldsExist = false;

    public ViewModel(Urls urls, Context context) {
        this.urls = urls;
        this.context = context;
        // Sharing the same instance means a change made through urls also reaches any binding
        // registered on this field.
        this.prime_ob = urls.prime_ob;
        install = context.getResources().getString(R.string.install);
        play = context.getResources().getString(R.string.play);
        lock = context.getResources().getString(R.string.unlock_map);
        setTitle(urls.getTitle());
        setMap_url(urls.getMap_url());
        // The Russian description is chosen only when the locale language contains "ru" and
        // desc_ru is non-empty; for example, a "ru" locale with an empty desc_ru falls back to
        // getDesc().
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        boolean isRuLang = lang.contains("ru");
        boolean isNotEmptyRuDesc = !urls.getDesc_ru().isEmpty();
        if (isNotEmptyRuDesc & isRuLang) {
            setDescription(urls.getDesc_ru());
        } else {
            setDescription(urls.getDesc());
        }

    }


    public String getLock() {
        return lock;
    }

    @SuppressWarnings("unused")
    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public String getInstall() {
        return install;
    }

    @SuppressWarnings("unused")
    public void setInstall(String install) {
        this.install = install;
    }

    public String getPlay() {
        return play;
    }

    @SuppressWarnings("unused")
    public void setPlay(String play) {
        this.play = play;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Asks the package manager for the game's launch intent. A null intent and an
     * ActivityNotFoundException both lead to the same install-the-game toast.
     */
    private void runMCPE() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
        if (intent != null) {
            try {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        context.getResources().getText(R.string.install_minecraft), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context,
                    context.getResources().getText(R.string.install_minecraft), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Prime wins over everything; otherwise a finished download leads to launching the game, and
     * an unfinished one restarts the permission and download path.
     */
    public void install(View view) {
        boolean isPrime = prime_ob != null && prime_ob.get();
        if (isPrime) {
            ((ScrollingActivity) context).showAdOnVIP(urls);
        } else {
            if (isDownload.get()) {
                // mkdirs runs first so listFiles targets an existing folder; a null result from
                // listFiles counts the same as an empty folder.
                final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/");
                dir.mkdirs();
                File[] files = dir.listFiles();
                isWorldsExist = files != null && (files.length != 0);
                if (isWorldsExist) {
                    runMCPE();
                } else {
                    noWorldFound();
                }
            } else {
                checkPermission();
            }
        }
    }

    /**
     * The permission result comes back to this object's onPermissionGranted or onPermissionDenied.
     */
    private void checkPermission() {
        new TedPermission(context)
                .setPermissionListener(this)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .check();
    }

    /**
     * The Ok button marks worlds as present and still launches the game.
     */
    private void noWorldFound() {
        new MaterialDialog.Builder(context)
                .title(R.string.no_world_title)
                .content(R.string.no_world_content)
                .positiveText("Ok")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isWorldsExist = true;
                        runMCPE();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onPermissionGranted() {
        // Cancel is the only way to close the dialog early, because cancelable(false) blocks back
        // and outside taps, and it cancels the running task. Progress is determinate, with a
        // maximum of 100.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.progress_title)
                .content(R.string.please_wait)
                .cancelable(false)
                .negativeText(R.string.alert_dialog_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (downloadFileTask != null) {
                            downloadFileTask.cancel(true);
                        }
                    }
                })
                .progress(false, 100, true)
                .progressNumberFormat("%1d/%2d")
                .progressPercentFormat(NumberFormat.getPercentInstance());
        // Kept in a field because the task callbacks and update() all write to this dialog.
        dialog = builder.build();
        dialog.show();
        new InternetCheck(internet -> {
            if (internet) {
                downloadFileTask = new DownloadFileTask(new DownloadFileTask.ProgressListener() {

                    // Shared by the download and unzip phases; the single reused Runnable reads
                    // whatever value is latest when it runs on the UI thread.
                    private int progressValue = 0;
                    private Runnable runnableProgressSet = new Runnable() {

                        @Override
                        public void run() {
                            dialog.setProgress(progressValue);
                        }
                    };

                    @Override
                    public void onFinish(boolean status) {
                        // A false status leaves isDownload false, so the next tap asks for
                        // permission and downloads again.
                        dialog.dismiss();
                        isDownload.set(status);
                        if (status) {
                            Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT).show();
                            ((ScrollingActivity) context).showAdOnInstall();
                        }
                    }

                    @Override
                    public void updateProgress(int progress) {
                        progressValue = progress;
                        ((ScrollingActivity) context).runOnUiThread(runnableProgressSet);
                    }

                    @Override
                    public void unZipStart() {
                        ((ScrollingActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setTitle(R.string.progress_unzip_title);
                            }
                        });
                    }

                    @Override
                    public void updateUnZipProgress(int value) {
                        progressValue = value;
                        ((ScrollingActivity) context).runOnUiThread(runnableProgressSet);
                    }

                });
                downloadFileTask.execute(getMap_url());
            } else {
                // Without a connection the dialog is closed and a toast is shown; no task is
                // created.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Picks the unit by the base-1024 logarithm: 1536 gives log10(1536)/log10(1024) ≈ 1.06,
     * truncated to 1, so 1536/1024 = 1.5 formats as "1.5 kB". Sizes of zero or less give "0".
     */
    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * True only for the MEDIA_MOUNTED state, so read-only media returns false.
     */
    public boolean sdCanWrite() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * A denial changes nothing here; the next tap asks again.
     */
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }


    /**
     * Multiplies before dividing, in long arithmetic, to keep precision: 512 of 2048 bytes gives
     * 51200/2048 = 25.
     */
    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        int progress = (int) (100 * bytesRead / contentLength);
        dialog.setProgress(progress);
    }

}
