/*
 * Drives the install button under Robolectric and checks each outcome. On success a map is
 * unzipped into the game's worlds folder and the button turns to Play, which launches the game or
 * asks for it. A tap is refused without the storage permission or network, a failed download
 * leaves the worlds folder empty, a zip entry that climbs out of the folder is not written, and a
 * cancel stops the download. Most tests go through install(), which grants the permission, taps
 * and waits for the latest dialog to close, so the assertions see the finished state.
 */
package minecraft.helloneighbor.map.niki;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstallTest extends AppTestBase {
    /**
     * Package of the game; the launch assertions compare only the started component's package, and
     * the fake activity is registered as this package plus ".MainActivity".
     */
    static final String GAME = "com.mojang.minecraftpe";

    /**
     * Worlds folder on external storage; the file assertions look here and in its parent.
     */
    final File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");

    /**
     * Taps without granting anything, so a test calling it directly sees the permission refusal
     * rather than a download.
     */
    ActivityScrollingBinding clickInstall() throws Exception {
        ActivityScrollingBinding binding = start();
        binding.install.performClick();
        return binding;
    }

    /**
     * The permission must be granted before the tap; granting it afterwards would send the click
     * down the refusal path.
     */
    ActivityScrollingBinding install() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityScrollingBinding binding = clickInstall();
        // Waiting for the dialog to close covers success and failure alike, and needs the tap to
        // have created a dialog, since getLatestDialog() is dereferenced.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Flushes data binding so the button's text and background reflect the new state before
        // they are read.
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void installUnzipsTheMapIntoTheWorldsFolder() throws Exception {
        ActivityScrollingBinding binding = install();
        assertTrue(new File(worlds, "house/levelname.txt").isFile());
        assertEquals("Play", binding.install.getText().toString());
        assertEquals(app.getColor(R.color.play), ((ColorDrawable) binding.install.getBackground()).getColor());
        assertEquals(app.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.progress_unzip_title), dialog.getTitleView().getText().toString());
        // On a system with /proc, each entry is a descriptor the test process holds open, and the
        // canonical path resolves the link to its target file, so any still pointing at the zip
        // fails the test.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("the downloaded zip is left open", fd.getCanonicalPath().contains("tempWorld.zip"));
        }
    }

    @Test
    public void playStartsTheGameOrAsksToInstallIt() throws Exception {
        ActivityScrollingBinding binding = install();
        // No game is registered yet, so this first Play tap must only toast and start nothing.
        binding.install.performClick();
        assertEquals(app.getString(R.string.install_minecraft), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        // Registering the activity with a MAIN/LAUNCHER filter makes the game look installed and
        // launchable to the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        binding.install.performClick();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Files go before the folder because File.delete() removes a directory only when it is
        // empty; this assumes the extracted world holds just these two files.
        new File(worlds, "house/levelname.txt").delete();
        new File(worlds, "house/level.dat").delete();
        new File(worlds, "house").delete();
        binding.install.performClick();
        // With the world gone, the tap shows the no-world dialog instead of launching; its
        // positive button still starts the game.
        MaterialDialog noWorld = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_world_title), noWorld.getTitleView().getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        noWorld.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutStoragePermissionNothingDownloads() throws Exception {
        ActivityScrollingBinding binding = clickInstall();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you reject permission"));
        assertNull(ShadowDialog.getLatestDialog());
        // The download flag must stay false when permission is refused.
        assertFalse(binding.getPost().isDownload.get());
    }

    @Test
    public void withoutNetworkItAsksToCheckTheConnection() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityScrollingBinding binding = start();
        // The network is dropped after start() so the activity still loads normally, and only the
        // install tap meets the missing connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        binding.install.performClick();
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        // A dialog must have been created and then closed, otherwise getLatestDialog() is null and
        // this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedDownloadLeavesInstall() throws Exception {
        // The test expects a null answer for the zip's path to leave the button at Install with
        // nothing extracted.
        answers.put("/maps/house.zip", null);
        ActivityScrollingBinding binding = install();
        assertEquals("Install", binding.install.getText().toString());
        // Passes whether the worlds folder was never created or exists but is empty.
        assertFalse(worlds.exists() && worlds.list().length > 0);
    }

    @Test
    public void aZipEntryOutsideTheWorldsFolderIsRefused() throws Exception {
        // An in-memory zip with a single entry, "../escaped.txt", holding one byte, served in
        // place of the map.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes());
        }
        answers.put("/maps/house.zip", zip.toByteArray());
        ActivityScrollingBinding binding = install();
        // Resolving "../escaped.txt" against the worlds folder lands in its parent, so that is
        // where a written file would show up.
        assertFalse(new File(worlds.getParentFile(), "escaped.txt").exists());
        assertEquals("Install", binding.install.getText().toString());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        // slowPath pairs with reached and release: the test waits on reached before cancelling and
        // counts release down after, so the cancel lands while the download of this path is held.
        slowPath = "/maps/house.zip";
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityScrollingBinding binding = clickInstall();
        reached.await();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        release.countDown();
        // Gives the released download time to run on before the dialog check and the file
        // assertions.
        Thread.sleep(500);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(worlds, "house").exists());
        assertFalse(binding.getPost().isDownload.get());
    }
}
