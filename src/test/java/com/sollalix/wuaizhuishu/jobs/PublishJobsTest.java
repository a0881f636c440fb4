/*
 * Drives the publish, photo, edit and manage screens through Robolectric against the shared test
 * server. Each test checks two things: what the user sees (toasts, dialogs, started activities)
 * and what the server then holds. Results of child screens reach their host in three steps: take
 * the intent the host started for a result, build the child screen from it, then feed the child's
 * result code and intent back to the host. Lists load asynchronously, so helpers poll with await
 * before touching rows. Most tests first sign up a fresh seller so their product lists hold only
 * their own items.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.server;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.EditProductActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.InspirationActivity;
import com.sollalix.wuaizhuishu.ui.activity.ManageProductActivity;
import com.sollalix.wuaizhuishu.ui.activity.PhotoChooserActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductSuccessActivity;
import com.sollalix.wuaizhuishu.ui.fragment.EditImageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 34 to 38: publishing, photos, editing and managing one's products. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Key of the extra in which the photo chooser returns its picked Image list.
     */
    static final String ITEMS = "com.sollalix.wuaizhuishu.extra.ITEMS";

    /**
     * Runs once before any test, so the server is up before the first ApiClient call.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Signs up and in as a new user; returns the name (mail name@example.com, password pass-name). */
    static String newSeller() {
        // nanoTime makes each seller's mail address distinct, so sign-up never collides with an
        // earlier test's account.
        String name = "s" + System.nanoTime();
        // toBlocking().first() waits for sign-up to complete before sign-in, which needs the
        // account to exist.
        ApiClient.service.signUp(name + "@example.com", "pass-" + name, name).toBlocking().first();
        signIn(name + "@example.com", "pass-" + name);
        return name;
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        // The main looper is paused under Robolectric; this advances its clock by millis and runs
        // every task due by then, such as posted or delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(Fragment f) {
        // Needs the fragment's view to be created already; before that getView() is null and this
        // throws.
        return (RecyclerView) f.getView().findViewById(android.R.id.list);
    }

    /** Home, the "me" tab, a tap on this row: the screen it opens. */
    static Intent fromMe(int row) {
        // Each call builds a new HomeActivity; setup() takes it through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        // Lets work posted by the tab change run before the row is clicked.
        idle(10);
        home.findViewById(row).performClick();
        // Consumes the started intent; it is null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Finds the page's fragment by the FragmentPagerAdapter tag "android:switcher:<pager
     * id>:<position>", so tab 1 of the manage pager is tagged with the pager's id followed by
     * ":1".
     */
    static RecyclerView page(FragmentActivity a, int pager, int tab) {
        ((ViewPager) a.findViewById(pager)).setCurrentItem(tab);
        idle(10);
        RecyclerView rows = list(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab));
        // Rows arrive from the server asynchronously, so this waits until at least one is laid
        // out.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    static View child(FragmentActivity a, int container, int index) {
        return ((ViewGroup) a.findViewById(container)).getChildAt(index);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The device's image store (MediaStore), holding the photos the test puts there. */
    public static class MediaStandIn extends JobTestSupport.DeviceProvider {
        /**
         * Static and never cleared, so photos accumulate across tests in the same JVM; the order
         * of addition is the order of age.
         */
        static final List<File> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow MediaStore image column names; projection, selection, args and order
            // are all ignored.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "_display_name"});
            // Walks backwards so the newest photo is the first row: with three photos the _id
            // values come out 3, 2, 1.
            for (int i = photos.size() - 1; i >= 0; i--) {
                c.addRow(new Object[]{i + 1, photos.get(i).getPath(), "image/png", photos.get(i).getName()});
            }
            return c;
        }

    }

    /** A new PNG photo of this size in the device's image store. */
    static File photo(int width, int height) throws Exception {
        // A new temp directory per photo, plus nanoTime in the name, keeps files from overwriting
        // each other.
        File file = new File(Files.createTempDirectory("dcim").toFile(), "IMG_" + System.nanoTime() + ".png");
        // Writes an all-black RGB image encoded as PNG; tests later compare these exact bytes with
        // what the server serves.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        MediaStandIn.photos.add(file);
        // Registration comes after the file is added, so the provider's next query lists it.
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        return file;
    }

    static PhotoChooserActivity chooser(Intent intent, int rows) {
        PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, intent).setup().get();
        // Cell 0 of the grid is the camera cell (a tap there starts image capture), so photos
        // start at index 1; waiting for rows cells makes the wanted index exist.
        await(() -> list(chooser.getSupportFragmentManager().findFragmentById(R.id.container)).getChildCount() >= rows);
        return chooser;
    }

    static View grid(PhotoChooserActivity chooser, int index) {
        return list(chooser.getSupportFragmentManager().findFragmentById(R.id.container)).getChildAt(index);
    }

    /** Follows the host to the photo chooser, taps the newest photo and hands the result back. */
    static void pickNewestPhoto(FragmentActivity host) {
        host.findViewById(R.id.btn_add_image).performClick();
        // The add-image button starts the chooser for a result; the record keeps the request
        // intent needed to route the answer back.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        PhotoChooserActivity chooser = chooser(request.intent, 2);
        // Index 1 is the newest photo, because the provider lists newest first after the camera
        // cell.
        grid(chooser, 1).performClick();
        // Delivers the chooser's own result code and intent to the host's onActivityResult,
        // matched by the request intent.
        shadowOf(host).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Gives the host 600 ms of main-looper time to act on the result.
        idle(600);
    }

    static EditImageFragment images(FragmentActivity a) {
        return (EditImageFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_image);
    }

    static byte[] fetch(String url) throws Exception {
        // A plain client with none of the app's configuration; the whole body is read into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /**
     * The editor opens on a category picker in R.id.container; waiting for more than n rows
     * guarantees row n exists before its inner container is clicked.
     */
    static EditProductActivity pickCategory(Intent intent, int n) {
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, intent).setup().get();
        Fragment picker = edit.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> list(picker).getChildCount() > n);
        list(picker).getChildAt(n).findViewById(R.id.container).performClick();
        idle(10);
        return edit;
    }

    @Test
    public void publishNewProduct() throws Exception {
        newSeller();
        // Category row 1 is the one later asserted to be labelled 水彩.
        EditProductActivity edit = pickCategory(fromMe(R.id.item_publish), 1);
        // With no photo yet, publishing is refused with the required-images toast.
        edit.findViewById(R.id.btn_publish).performClick();
        assertEquals(edit.getString(R.string.validation_required_images), ShadowToast.getTextOfLatestToast());

        File shot = photo(64, 48);
        // Snapshot of the TLS request count, so only requests made by the upload are counted.
        int tls = server().tlsRequestCount();
        pickNewestPhoto(edit);
        // The upload is asynchronous; the fragment reports the image as valid once it finishes.
        await(() -> images(edit).getValidImages().size() == 1);
        // the photo went to the object store over TLS
        assertTrue(server().tlsRequestCount() > tls);
        // Caption on the first image row.
        type(child(edit, R.id.image_container, 0), R.id.text, "局部");
        type(edit.findViewById(R.id.info_container), R.id.title, "晚霞");
        edit.findViewById(R.id.btn_inspiration).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        InspirationActivity inspiration = Robolectric.buildActivity(InspirationActivity.class, request.intent).setup().get();
        // The text is padded with spaces; the stored inspiration is asserted trimmed.
        type(inspiration.findViewById(android.R.id.content), R.id.inspiration_text, " 傍晚的河边 ");
        inspiration.findViewById(R.id.inspiration_submit).performClick();
        shadowOf(edit).receiveResult(request.intent, shadowOf(inspiration).getResultCode(), shadowOf(inspiration).getResultIntent());

        View variation = child(edit, R.id.variation_container, 0);
        // Price 0 falls below the allowed range, so the toast names the price label, the bounds 1
        // and 999999, and the RMB unit.
        type(variation, R.id.price, "0");
        type(variation, R.id.stock, "3");
        edit.findViewById(R.id.btn_publish).performClick();
        assertEquals(edit.getString(R.string.validation_range, edit.getString(R.string.label_variation_price), 1, 999999,
                edit.getString(R.string.currency_unit_rmb)), ShadowToast.getTextOfLatestToast());

        // "1.50" yuan is stored as 150 cents, as the price assertion below checks.
        type(variation, R.id.price, "1.50");
        edit.findViewById(R.id.copyright_authorized).performClick();
        idle(600);
        // Drops earlier started intents so the wait below sees only what publishing starts.
        shadowOf(edit).clearNextStartedActivities();
        edit.findViewById(R.id.btn_publish).performClick();
        // Publishing is asynchronous; the success screen is started only when it completes.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(ProductSuccessActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // getOwnProducts with first argument 1 lists published products; the last test shows 0
        // listing unpublished ones.
        Product p = ApiClient.service.getOwnProducts(1, 1, 20).toBlocking().first().data()[0];
        assertEquals("晚霞", p.getLabel());
        assertEquals("傍晚的河边", p.getInspiration());
        assertEquals("水彩", p.getCategory().getLabel());
        assertEquals(Product.Copyright.authorized, p.getCopyright());
        assertEquals(150, p.getVariations()[0].getPrice());
        assertEquals(3, p.getVariations()[0].getStock());
        // The served thumbnail equals the original PNG byte for byte.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), fetch(p.getHeroImage().getThumbPath()));
    }

    static void touch(View target, int action, float y) {
        // A single-pointer event at x = 10 and the given y, stamped with the current uptime and no
        // meta state; recycling returns it to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addArrangeViewAndDeletePhotos() throws Exception {
        newSeller();
        // Opening the editor with no extras also starts on the category picker; row 0 is picked.
        EditProductActivity edit = pickCategory(new Intent(app(), EditProductActivity.class), 0);
        // Sizes 40x30 and 30x40 make the two photos distinguishable by width after reordering.
        File first = photo(40, 30);
        pickNewestPhoto(edit);
        photo(30, 40);
        pickNewestPhoto(edit);
        await(() -> images(edit).getValidImages().size() == 2);
        // Fetches image 0 by its OSS key and checks it is the first photo's exact bytes.
        assertArrayEquals(Files.readAllBytes(first.toPath()),
                fetch("http://time-file.oss-cn-shenzhen.aliyuncs.com/" + images(edit).getValidImages().get(0).getOssKey()));

        // Drag the first photo by its handle below the second.
        ViewGroup container = (ViewGroup) edit.findViewById(R.id.image_container);
        // The drop point is 1.2 row heights below the start: with rows 100 px high, the finger
        // ends at y 130, past the second row.
        int height = container.getChildAt(0).getHeight();
        // The press lands on the drag handle; later move and up events go to the container, which
        // follows the drag.
        touch(container.getChildAt(0).findViewById(R.id.btn_drag), MotionEvent.ACTION_DOWN, 10);
        touch(container, MotionEvent.ACTION_MOVE, 20);
        touch(container, MotionEvent.ACTION_MOVE, 10 + height * 1.2f);
        touch(container, MotionEvent.ACTION_UP, 10 + height * 1.2f);
        // After the drop, position 0 holds the 30-pixel-wide photo, which was second before.
        assertEquals(30, images(edit).getImages().get(0).getWidth());

        // Select the second photo, view it, then delete it and undo.
        container.getChildAt(1).findViewById(R.id.image).performClick();
        // actionMode is private, so it is read by reflection; renaming that field breaks this
        // test.
        java.lang.reflect.Field field = EditImageFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(images(edit));
        mode.getMenu().performIdentifierAction(R.id.action_view, 0);
        // The view action starts the viewer for a result with the selected photo's position, 1.
        assertEquals(1, shadowOf(edit).getNextStartedActivityForResult().intent
                .getIntExtra("com.sollalix.wuaizhuishu.extra.POSITION", -1));
        // Delete removes the photo at once and offers undo on a snackbar.
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle(10);
        assertEquals(1, images(edit).getImages().size());
        // Undo in the snackbar puts the deleted photo back.
        edit.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle(10);
        assertEquals(2, images(edit).getImages().size());
    }

    @Test
    public void pickSeveralPhotosOrTakeOne() throws Exception {
        // Both photos go to the top of the grid: cell 1 is the newer, cell 2 the older, and photos
        // from earlier tests follow.
        File older = photo(20, 20);
        File newer = photo(24, 24);
        Intent several = new Intent(app(), PhotoChooserActivity.class)
                .putExtra("com.sollalix.wuaizhuishu.extra.MAX", 2);
        // Waits for three cells: the camera cell and the two new photos.
        PhotoChooserActivity chooser = chooser(several, 3);
        // The older photo is checked first and the newer second; the result lists them in that
        // checking order.
        grid(chooser, 2).findViewById(R.id.checkbox).performClick();
        grid(chooser, 1).findViewById(R.id.checkbox).performClick();
        // A tap on a cell after the two checks leaves the chooser with a result holding both
        // picks.
        grid(chooser, 1).performClick();
        ArrayList<Image> picked = shadowOf(chooser).getResultIntent().getParcelableArrayListExtra(ITEMS);
        assertEquals(2, picked.size());
        assertEquals(older.getPath(), picked.get(0).localUri.getPath());
        assertEquals(newer.getPath(), picked.get(1).localUri.getPath());

        // The camera: the capture intent's result comes back as the system hands it.
        PackageManager pm = app().getPackageManager();
        // The camera feature, an activity that resolves ACTION_IMAGE_CAPTURE, and mounted external
        // storage together make the camera cell launch capture with an EXTRA_OUTPUT file uri.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent oneIntent = new Intent(app(), PhotoChooserActivity.class);
        ActivityController<PhotoChooserActivity> first = Robolectric.buildActivity(PhotoChooserActivity.class, oneIntent).setup();
        // This chooser allows one photo; only the camera cell is waited for.
        await(() -> list(first.get().getSupportFragmentManager().findFragmentById(R.id.container)).getChildCount() >= 1);
        grid(first.get(), 0).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(first.get()).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app's part by writing a JPEG at the output path the chooser chose.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // The chooser's process is killed while the camera app is open; the result reaches a new one.
        Bundle saved = new Bundle();
        // Saving state, then destroying, mimics the process dying while the camera is open; the
        // saved bundle must carry the output uri.
        first.saveInstanceState(saved).pause().stop().destroy();
        // setup(saved) restores the new chooser from that bundle, so it can still resolve the
        // pending capture.
        PhotoChooserActivity one = Robolectric.buildActivity(PhotoChooserActivity.class, oneIntent).setup(saved).get();
        // RESULT_OK with null data, as camera apps reply when EXTRA_OUTPUT was given.
        shadowOf(one).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ArrayList<Image> taken = shadowOf(one).getResultIntent().getParcelableArrayListExtra(ITEMS);
        // The returned image is the camera's output file.
        assertEquals(output, taken.get(0).localUri);
        // A media-scanner broadcast is sent for the new file; it is expected to be the first
        // broadcast the application saw.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(app()).getBroadcastIntents().get(0).getAction());
    }

    /** A product of the signed-in user, added through the API, with one variation at this price (none for 0). */
    static Product ownProduct(long cents, boolean published) {
        // The product is built locally and the server's stored copy is returned, including its id.
        Product p = new Product();
        // nanoTime modulo 100000 gives labels of up to five digits.
        p.setLabel("作品" + System.nanoTime() % 100000);
        Image hero = new Image();
        hero.setOssKey("image/202612/h" + System.nanoTime() + ".png");
        p.setHeroImage(hero);
        Variation v = new Variation();
        v.setPrice(cents);
        v.setStock(2);
        // Price 0 yields an empty variations array, which the refused-save test relies on.
        p.setVariations(cents > 0 ? new Variation[]{v} : new Variation[0]);
        p.setPublished(published);
        p.setInspiration("一场雨");
        return ApiClient.service.addProduct(p).toBlocking().first();
    }

    static EditProductActivity editor(Intent intent, String label) {
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, intent).setup().get();
        // The title shows the label only after the product has loaded from the server.
        await(() -> label.equals(((EditText) edit.findViewById(R.id.title)).getText().toString()));
        // Every editor opened through here gets caption 全貌 on its first image before any save.
        type(child(edit, R.id.image_container, 0), R.id.text, "全貌");
        return edit;
    }

    @Test
    public void editSaveAndDeleteMyProduct() {
        newSeller();
        // Unpublished at 150 cents, so it appears on pager page 1.
        Product mine = ownProduct(150, false);
        ManageProductActivity manage = Robolectric.buildActivity(ManageProductActivity.class, fromMe(R.id.item_products)).setup().get();
        page(manage, R.id.manage_product_pager, 1).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        // The same intent is reused later to reopen the editor.
        Intent open = shadowOf(manage).getNextStartedActivity();
        EditProductActivity edit = editor(open, mine.getLabel());
        // 150 cents shows as "1.50".
        assertEquals("1.50", text(child(edit, R.id.variation_container, 0), R.id.price));
        type(edit.findViewById(R.id.info_container), R.id.title, "改了名字");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous; the editor finishes once it completes.
        await(edit::isFinishing);
        // The toast wording differs for an unpublished product.
        assertEquals(edit.getString(R.string.prompt_product_update_success_unpublished), ShadowToast.getTextOfLatestToast());
        Product saved = ApiClient.service.getProduct(mine.id()).toBlocking().first();
        assertEquals("改了名字", saved.getLabel());
        assertEquals(150, saved.getVariations()[0].getPrice());

        // Reopening with the same intent must now load the saved title.
        EditProductActivity again = editor(open, "改了名字");
        again.findViewById(R.id.btn_remove).performClick();
        idle(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(again::isFinishing);
        assertEquals(again.getString(R.string.prompt_product_delete_success), ShadowToast.getTextOfLatestToast());
        // After deletion no unpublished product remains.
        assertEquals(0, ApiClient.service.getOwnProducts(0, 1, 20).toBlocking().first().count());
    }

    @Test
    public void backOnTheCategoryPickerLeavesWithoutAsking() {
        newSeller();
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, fromMe(R.id.item_publish)).setup().get();
        // Back on the category picker finishes at once, with no discard_edit dialog fragment
        // shown.
        edit.onBackPressed();
        idle(10);
        assertTrue(edit.isFinishing());
        assertEquals(null, edit.getSupportFragmentManager().findFragmentByTag("discard_edit"));
    }

    @Test
    public void savingWithoutVariationsIsRefused() {
        newSeller();
        // Price 0 gives a product with no variations.
        Product bare = ownProduct(0, false);
        EditProductActivity edit = editor(new Intent(app(), EditProductActivity.class)
                .putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", bare.id()), bare.getLabel());
        // Save is refused synchronously with the required-variations toast, so no wait is needed.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(edit.getString(R.string.validation_required_variations), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishUnpublishAndShareMyProducts() {
        newSeller();
        // Published at 36000 cents, so it appears on pager page 0.
        Product mine = ownProduct(36000, true);
        ManageProductActivity manage = Robolectric.buildActivity(ManageProductActivity.class, fromMe(R.id.item_products)).setup().get();
        RecyclerView published = page(manage, R.id.manage_product_pager, 0);
        assertEquals(mine.getLabel(), text(published.getChildAt(0), R.id.title));
        // Share opens a dialog; it is dismissed so later dialog checks are not confused.
        published.getChildAt(0).findViewById(R.id.btn_share).performClick();
        idle(10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // On a published row, btn_publish unpublishes; afterwards the server lists one unpublished
        // product.
        published.getChildAt(0).findViewById(R.id.btn_publish).performClick();
        await(() -> manage.getString(R.string.prompt_product_unpublish_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiClient.service.getOwnProducts(0, 1, 20).toBlocking().first().count());
        // The product has moved to page 1, where the same button publishes it again.
        page(manage, R.id.manage_product_pager, 1).getChildAt(0).findViewById(R.id.btn_publish).performClick();
        await(() -> manage.getString(R.string.prompt_product_publish_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiClient.service.getOwnProducts(1, 1, 20).toBlocking().first().count());
    }
}
