/*
 * Robolectric tests that walk the app's sharing screens against the stub backend and check what
 * lands on disk, on the clipboard, in started intents and in WeChat requests. Each test signs in
 * or not, opens the main screen through start(), and moves on by tapping views with tap() and
 * row(). Storage permission requests are answered with answer() once a tap has made them. Every
 * tap idles the main looper, so later lookups see its effects. Per-test shared state includes the
 * media base URL, a fake media store registered by some tests, and MyApplication.api, which
 * recordWeChat() swaps for a recorder.
 */
package com.lorlarix.jxbb;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlarix.jxbb.adapter.MediaAdapter;
import com.lorlarix.jxbb.entity.MediaEntity;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.utils.FileUtil;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.QRCodeDialog;
import com.lorlarix.jxbb.utils.SearchDialog;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.activity.ConvertActivity;
import com.lorlarix.jxbb.view.activity.GoodDetailActivity;
import com.lorlarix.jxbb.view.activity.InviteActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.PhotoViewActivity;
import com.lorlarix.jxbb.view.activity.ShareActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a product and its poster, the link converter, the photo viewer, the QR dialog
 * and inviting. Native graphics, so the poster and the saved pictures hold real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest extends AppTestBase {

    /**
     * Each colour marks which stub picture ended up in a saved file; the checks go through
     * assertColor, which tolerates JPEG loss.
     */
    private static final int RED = Color.rgb(230, 60, 60);     // media/good1.png
    private static final int BLUE = Color.rgb(60, 160, 230);   // media/good2.png
    private static final int AMBER = Color.rgb(240, 180, 40);  // media/good4.png
    /**
     * Base URL of the stub backend's media folder, set before every test.
     */
    private String media;

    @Before
    public void mediaBase() {
        // The media folder sits beside the app API, so the base is the app base URL with every
        // "/app/" replaced by "/media/".
        media = backend.baseUrl().replace("/app/", "/media/");
    }

    // ------------------------------------------------------------------ 1. share a product

    @Test
    public void shareProductWithItsPosterToMoments() throws Exception {
        // Registers the legacy fake under the "media" authority so the poster's gallery insert
        // lands in its rows; the handle is kept so the row's _data column can be read later.
        LegacyMediaStore gallery = Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        signedIn(LEADER);
        GoodDetailActivity detail = firstGoods(start());
        tap(detail.findViewById(R.id.ll_share));
        // The share screen is only started after storage is granted, so the grant comes before
        // following the intent.
        answer(detail, true);
        ShareActivity share = follow(detail, ShareActivity.class);
        Transfer transfer = (Transfer) share.getIntent().getSerializableExtra("transfer");
        // The stub backend builds the short link from its own base URL, so the expected value
        // follows from that URL.
        assertEquals(backend.baseUrl() + "s/610001u10001", transfer.getShorturl());

        RecyclerView grid = share.findViewById(R.id.rv_pic);
        MediaAdapter items = (MediaAdapter) grid.getAdapter();
        // Six items and a content URI on the first one mean the poster has been drawn, saved and
        // inserted into the gallery.
        waitUntil("the poster", () -> items.getItemCount() == 6 && items.getItem(0).getUri() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MediaEntity m = items.getItem(i);
            // Each item is shown by the first of these it has: content URI, then picture URL, then
            // video URL.
            shown.add(m.getUri() != null ? m.getUri().toString() : m.getPic() != null ? m.getPic() : m.getVideo());
        }
        // The poster leads as a gallery URI with id 1, because LegacyMediaStore gives the first
        // insert rows.size() == 1; the goods' pictures follow, and the video comes last.
        assertEquals(Arrays.asList(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1).toString(),
                media + "good1.png", media + "good2.png", media + "good1.png", media + "good2.png", media + "demo.mp4"), shown);
        // Until a share is tapped, the poster is the only file in the app's picture folder.
        File[] saved = new File(FileUtil.getXiaomeiDir(share)).listFiles();
        assertEquals(1, saved.length);
        // The gallery row's _data column names the poster file, so the insert and the saved file
        // are the same picture.
        assertEquals(saved[0].getAbsolutePath(), gallery.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        Bitmap poster = decode(saved[0]);
        // Twenty pixels down, in the middle column, the poster must show the first picture's red.
        assertColor(RED, poster.getPixel(poster.getWidth() / 2, 20));   // the goods' picture on top
        // Decoding the QR code drawn on the poster must give back the transfer's short link.
        assertEquals(transfer.getShorturl(), qrText(poster));

        // Taps toggle selection: the poster is deselected here and position 2 (good2.png) is
        // selected.
        tap(row(grid, 0).findViewById(R.id.iv_check));
        tap(row(grid, 2).findViewById(R.id.iv_check));
        tap(share.findViewById(R.id.tv_share_pyq));
        waitUntil("the moments dialog", () -> ShadowDialog.getLatestDialog() instanceof SearchDialog && ShadowDialog.getLatestDialog().isShowing());
        // Sharing downloads the selected remote picture into the same folder; once the poster is
        // removed from the list, exactly that download remains.
        List<File> files = new ArrayList<>(Arrays.asList(new File(FileUtil.getXiaomeiDir(share)).listFiles()));
        files.remove(saved[0]);
        assertEquals(1, files.size());
        // The download must match the stub file byte for byte, so it is stored as fetched, not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/good2.png")), Files.readAllBytes(files.get(0).toPath()));
        // Sharing to moments puts the first copy text on the clipboard.
        assertEquals(transfer.getWenan1(), clipboard());
        // imgs is read through reflection because the activity does not expose the paths it hands
        // on.
        for (String path : ReflectionHelpers.<List<String>>getField(share, "imgs")) {   // the poster's file among the shared ones
            assertTrue(path, new File(path).isFile());
        }
        // Confirming the dialog launches the messenger's main screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals("com.tencent.mm/com.tencent.mm.ui.LauncherUI", shadowOf(share).getNextStartedActivity().getComponent().flattenToString());
    }

    /**
     * Denial first, then a grant; then the copy-text switch, copying, select-all and the error
     * paths of sharing.
     */
    @Test
    public void shareNeedsStorageThenSwitchesCopiesAndSelectsTexts() throws Exception {
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        signedIn(LEADER);
        GoodDetailActivity detail = firstGoods(start());
        tap(detail.findViewById(R.id.ll_share));
        // A denied request must show the toast and start nothing.
        answer(detail, false);
        waitToast("请允许权限，否则无法使用功能");
        // nextStarted skips the permission-request intents, so null here means no real screen was
        // opened.
        assertNull(nextStarted(detail));
        tap(detail.findViewById(R.id.ll_share));                // the transfer is kept: asked again at once
        answer(detail, true);
        ShareActivity share = follow(detail, ShareActivity.class);

        Transfer transfer = (Transfer) share.getIntent().getSerializableExtra("transfer");
        assertEquals(transfer.getWenan1(), text(share, R.id.tv_transfer));
        tap(share.findViewById(R.id.tv_wenan3));
        assertEquals(transfer.getWenan3(), text(share, R.id.tv_transfer));
        // The prefix ties the third copy text to the goods that was opened.
        assertTrue(transfer.getWenan3().startsWith("好物推荐：天猫 316不锈钢保温杯 大容量，领30元券"));
        // Only the chosen copy tab is selected; the first one loses its state.
        assertTrue(share.findViewById(R.id.tv_wenan3).isSelected() && !share.findViewById(R.id.tv_wenan1).isSelected());
        tap(share.findViewById(R.id.tv_wenan2));
        assertEquals(transfer.getWenan2(), text(share, R.id.tv_transfer));
        tap(share.findViewById(R.id.tv_copy));
        assertEquals(transfer.getWenan2(), clipboard());
        waitToast("复制成功！");

        MediaAdapter items = (MediaAdapter) ((RecyclerView) share.findViewById(R.id.rv_pic)).getAdapter();
        // The select-all toggle alternates: the first tap selects every item, the second clears
        // them all.
        tap(share.findViewById(R.id.tv_all));
        assertEquals(items.getItemCount(), items.getShareImg().size());
        tap(share.findViewById(R.id.tv_all));
        assertEquals(0, items.getShareImg().size());
        // With nothing selected, sharing must stop at a toast before any dialog appears.
        tap(share.findViewById(R.id.tv_share_wechat));
        waitToast("没有选择图片!");
        assertNull(ShadowDialog.getLatestDialog());

        // the poster alone: nothing to fetch, so the share is ready at once
        RecyclerView grid = share.findViewById(R.id.rv_pic);
        // The poster is only selectable once it has been saved and carries its gallery URI.
        waitUntil("the poster", () -> items.getItem(0).getUri() != null);
        tap(row(grid, 0).findViewById(R.id.iv_check));
        tap(share.findViewById(R.id.tv_share_wechat));
        // The dialog is already showing and the spinner is off, because nothing had to be
        // downloaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(share.swipe.isRefreshing());
        ShadowDialog.getLatestDialog().dismiss();

        // a picture that can't be saved (a file stands where the folder should): the share says so
        tap(row(grid, 0).findViewById(R.id.iv_check));
        tap(row(grid, 1).findViewById(R.id.iv_check));
        // The folder is emptied first because a non-empty directory cannot be deleted.
        File folder = new File(FileUtil.getXiaomeiDir(share));
        for (File f : folder.listFiles()) {
            assertTrue(f.delete());
        }
        // A plain file at the folder's path stops any picture from being written there.
        assertTrue(folder.delete() && folder.createNewFile());
        tap(share.findViewById(R.id.tv_share_wechat));
        waitToast("保存失败");
        // On a failed save the dialog is not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ 2. link converter

    @Test
    public void convertPastedTextIntoOwnLink() {
        signedIn(LEADER);
        MainActivity main = start();
        // FragmentFactory hands back the home tab's fragment, whose convert button must be visible
        // for this account.
        View button = FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView().findViewById(R.id.tv_transfer);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        ConvertActivity convert = follow(main, ConvertActivity.class);
        String pasted = "好价！天猫 316不锈钢保温杯 大容量 https://s.example.com/AbC 速抢";
        // Paste reads the system clipboard, so the clipboard is filled before the tap.
        setClipboard(pasted);
        tap(convert.findViewById(R.id.tv_paste));
        assertEquals(pasted, text(convert, R.id.et_transfer));

        tap(convert.findViewById(R.id.tv_convert));
        waitUntil("the converted text", () -> !text(convert, R.id.et_result).isEmpty());
        // Only the link is swapped; the words before and after it are kept as they were.
        assertEquals("好价！天猫 316不锈钢保温杯 大容量 " + backend.baseUrl() + "s/610001u10001 速抢", text(convert, R.id.et_result));
        ImageView picture = convert.findViewById(R.id.iv_transfer);
        assertEquals(View.VISIBLE, convert.findViewById(R.id.rv_pic).getVisibility());
        waitUntil("the goods picture", () -> picture.getDrawable() != null);
        tap(convert.findViewById(R.id.tv_copy));
        assertEquals(text(convert, R.id.et_result), clipboard());
        waitToast("复制成功！");
        tap(picture);
        PhotoViewActivity viewer = follow(convert, PhotoViewActivity.class);
        // The viewer takes its pictures as a JSON array in the "imgs" extra; here it holds only
        // the goods' picture.
        assertEquals(Collections.singletonList(media + "good1.png"), JSON.parseArray(viewer.getIntent().getStringExtra("imgs"), String.class));
    }

    @Test
    public void converterClearsAndSendsSignedOutUserToLogin() {
        // With no sign-in, the converter is reached through the home tab's label rather than the
        // leader-only button.
        MainActivity main = start();
        tapLabel(main, "转链工具");
        ConvertActivity convert = follow(main, ConvertActivity.class);
        setClipboard("天猫 316不锈钢保温杯 大容量");
        tap(convert.findViewById(R.id.tv_paste));
        // Clear empties the input field after the paste has filled it.
        tap(convert.findViewById(R.id.tv_clear));
        assertEquals("", text(convert, R.id.et_transfer));
        ((EditText) convert.findViewById(R.id.et_transfer)).setText("天猫 316不锈钢保温杯 大容量");
        tap(convert.findViewById(R.id.tv_convert));
        // Converting while signed out opens the login screen and then shows the toast.
        follow(convert, LoginActivity.class);
        waitToast("请先登录！");
    }

    // ------------------------------------------------------------------ 3. photo viewer

    @Test
    public void savePictureFromPhotoViewer() throws Exception {
        // A second link converts into a goods picture that is opened in the viewer and saved.
        signedIn(LEADER);
        MainActivity main = start();
        tapLabel(main, "转链工具");
        ConvertActivity convert = follow(main, ConvertActivity.class);
        ((EditText) convert.findViewById(R.id.et_transfer)).setText("京东 移动电源 20000毫安 快充 https://item.jd.com/100008.html");
        tap(convert.findViewById(R.id.tv_convert));
        ImageView picture = convert.findViewById(R.id.iv_transfer);
        waitUntil("the goods picture", () -> picture.getDrawable() != null);
        tap(picture);
        PhotoViewActivity viewer = follow(convert, PhotoViewActivity.class);
        // Opening the viewer shows a hint toast telling the user to long-press to save.
        assertEquals("长按图片保存", ShadowToast.getTextOfLatestToast());

        // A long press on the page being shown brings up the download bar.
        longPress(shownPage(viewer.findViewById(R.id.vp)));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_download).getVisibility());
        tap(viewer.findViewById(R.id.tv_download));
        // Storage is only asked for after download is tapped.
        answer(viewer, true);
        waitToast("保存成功！");
        // Saved pictures go to Pictures under the app's files folder, not to the picture folder
        // used for sharing.
        File[] saved = new File(FileUtil.getAppDir(viewer) + "/files/Pictures/").listFiles();
        assertEquals(1, saved.length);
        // Amber at the centre shows that the saved file is this goods' picture (good4).
        assertColor(AMBER, centre(saved[0]));
    }

    @Test
    public void photoViewerPagesAndSavesShownPictureOnlyWithPermission() throws Exception {
        // The viewer is launched directly with two picture URLs, so no sign-in or backend
        // conversion is involved.
        PhotoViewActivity viewer = launch(PhotoViewActivity.class, new Intent(MyApplication.getInstance(), PhotoViewActivity.class)
                .putExtra("imgs", JSON.toJSONString(Arrays.asList(media + "good1.png", media + "good2.png"))));
        ViewPager pager = viewer.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // Switching without animation puts the scroll offset at the second page at once, so
        // shownPage can find it.
        pager.setCurrentItem(1, false);                         // the user swipes to the second
        File pictures = new File(FileUtil.getAppDir(viewer) + "/files/Pictures/");

        longPress(shownPage(pager));
        // Cancel hides the bar and saves nothing.
        tap(viewer.findViewById(R.id.tv_cancel));
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_download).getVisibility());
        longPress(shownPage(pager));
        tap(viewer.findViewById(R.id.tv_download));
        // Tapping download hides the bar before the permission answer arrives.
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_download).getVisibility());
        answer(viewer, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After a denial, either the folder does not exist or it holds no files.
        assertFalse(pictures.exists() && pictures.listFiles().length > 0);

        longPress(shownPage(pager));
        tap(viewer.findViewById(R.id.tv_download));
        answer(viewer, true);
        waitToast("保存成功！");
        assertEquals(1, pictures.listFiles().length);
        // Blue at the centre proves that the page on screen was saved, not the first picture.
        assertColor(BLUE, centre(pictures.listFiles()[0]));
    }

    // ------------------------------------------------------------------ 4. QR dialog

    @Test
    public void qrDialogSavesSharePictureToGallery() throws Exception {
        signedIn(LEADER);
        MainActivity main = start();
        tap(row(mineServices(main), 5));
        answer(main, true);
        QRCodeDialog dialog = qrDialog();
        // Saving is only tried once the share picture has loaded into the dialog.
        waitUntil("the share picture", () -> ((ImageView) dialog.findViewById(R.id.iv_head)).getDrawable() != null);
        tap(dialog.findViewById(R.id.tv_download));
        waitToast("保存成功！");
        File[] saved = new File(FileUtil.getXiaomeiDir(main)).listFiles();
        assertEquals(1, saved.length);
        // The saved file is byte-identical to the backend's share picture.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/share.png")), Files.readAllBytes(saved[0].toPath()));
        boolean scanned = false;
        for (Intent i : shadowOf(MyApplication.getInstance()).getBroadcastIntents()) {
            // A media-scanner broadcast must name the saved file's URI, so that the gallery picks
            // it up.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved[0]).equals(i.getData());
        }
        assertTrue(scanned);
    }

    /**
     * Denial shows no dialog. After a grant, the saved picture is sent once to a chat and once to
     * moments, and each send gets its own file.
     */
    @Test
    public void qrDialogNeedsStorageThenHandsSavedPictureToWeChatAndMoments() {
        signedIn(LEADER);
        MainActivity main = start();
        RecyclerView services = mineServices(main);
        tap(row(services, 5));
        answer(main, false);
        waitToast("请允许权限，否则无法使用功能");
        // No dialog means the denial stopped the flow before the dialog was built.
        assertNull(ShadowDialog.getLatestDialog());
        tap(row(services, 5));
        answer(main, true);
        tap(qrDialog().findViewById(R.id.tv_wechat));
        Intent friend = waitStarted(main);
        // answer() also granted the permission to the application, so this tap opens the dialog
        // without asking again.
        tap(row(services, 5));                                  // granted now: straight to the dialog
        tap(qrDialog().findViewById(R.id.tv_pyq));
        Intent moments = waitStarted(main);

        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().flattenToString());
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().flattenToString());
        List<String> names = new ArrayList<>();
        for (File f : new File(FileUtil.getXiaomeiDir(main)).listFiles()) {
            names.add(f.getName());
        }
        // Two sends leave two saved files in the folder.
        assertEquals(2, names.size());
        for (Intent share : Arrays.asList(friend, moments)) {
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // Both sends are single-image ACTION_SEND intents.
            assertEquals(Intent.ACTION_SEND + " image/*", share.getAction() + " " + share.getType());
            assertEquals("com.lorlarix.xiaomei.fileprovider", stream.getAuthority());
            // The stream goes through the app's FileProvider. Removing the name proves each send
            // points at a different saved file, and that the file exists.
            assertTrue(stream.toString(), names.remove(stream.getLastPathSegment()));
        }
    }

    // ------------------------------------------------------------------ 5. invite

    @Test
    public void inviteFriendsFromInvitePage() {
        // The leader opens the invite page, copies the invite code and sends the invite link to a
        // chat.
        signedIn(LEADER);
        MainActivity main = start();
        // The recorder must replace MyApplication.api before the invite is sent, or the request
        // would go to the real SDK object.
        List<BaseReq> wechat = recordWeChat();
        tap(row(mineServices(main), 4));
        InviteActivity invite = follow(main, InviteActivity.class);
        waitUntil("the team totals", () -> "2".equals(text(invite, R.id.tv_team)));
        // For the leader: name, one direct member, and no inviter.
        assertEquals(Arrays.asList("阿福", "1", "无"), Arrays.asList(text(invite, R.id.tv_name), text(invite, R.id.tv_direct), text(invite, R.id.tv_inviter)));
        assertSameImage(R.mipmap.ic_agent, invite.findViewById(R.id.iv_role));
        waitUntil("the avatar", () -> ((ImageView) invite.findViewById(R.id.iv_head)).getDrawable() != null);
        waitUntil("the direct members", () -> names(invite).equals(Collections.singletonList("小满")));

        tap(invite.findViewById(R.id.tv_code));
        // The invite code is the user id's digest, cut to nine characters and upper-cased; here
        // the id is 10001.
        assertEquals(StringUtils.digest("10001").substring(0, 9).toUpperCase(), clipboard());
        waitToast("复制成功!");
        tap(invite.findViewById(R.id.tv_invite));
        // The send happens asynchronously, so the test waits until the recorder has caught exactly
        // one request.
        waitUntil("the invite handed to WeChat", () -> wechat.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(0);
        // The invite goes to a single chat (session scene), not to moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(backend.baseUrl() + "web/invite?code=10001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("吉祥爸爸 / 阿福 邀请你领取优惠券", req.message.title + " / " + req.message.description);
    }

    @Test
    public void inviteTeamListSwitchesSearchesAndPages() {
        // A member's invite code is derived the same way as the leader's, here from id 10002.
        String memberCode = StringUtils.digest("10002").substring(0, 9).toUpperCase();   // what 小满 copies
        // Eleven sign-ups under the member, with phones 13900000000 to 13900000010 (for example i
        // = 3 gives 13900000003).
        for (int i = 0; i < 11; i++) {
            register("1390000" + String.format("%04d", i), memberCode);
        }
        register("13911119999", "10003");                       // below 豆豆: in 小满's team, not direct
        signedIn(MEMBER);
        MainActivity main = start();
        tap(row(mineServices(main), 4));
        InviteActivity invite = follow(main, InviteActivity.class);
        // The member's role icon differs from the leader's.
        assertSameImage(R.mipmap.ic_hhr, invite.findViewById(R.id.iv_role));
        waitUntil("the inviter", () -> "阿福".equals(text(invite, R.id.tv_inviter)));
        waitUntil("the inviter's avatar", () -> ((ImageView) invite.findViewById(R.id.iv_inviter)).getDrawable() != null);
        // The eleven new sign-ups plus the member's existing direct member make 12 direct; the one
        // sign-up below that member makes 13 in the team.
        assertEquals("12 13", text(invite, R.id.tv_direct) + " " + text(invite, R.id.tv_team));

        // The list loads ten at a time, and the existing direct member comes first.
        waitUntil("the first page", () -> names(invite).size() == 10);
        assertEquals("豆豆", names(invite).get(0));
        scrollTo(invite, true);
        // Scrolling to the bottom loads the next page, which adds the remaining two.
        waitUntil("the second page", () -> names(invite).size() == 12);
        scrollTo(invite, true);                                 // past the end: the list stays
        // A request past the end returns nothing, so the list keeps its twelve rows.
        waitUntil("the empty page", () -> idle(invite));
        assertEquals(12, names(invite).size());

        scrollTo(invite, false);                                // the switch and the search sit above the list
        // Switching to the team view reloads from its first page.
        tap(invite.findViewById(R.id.rl_team));
        waitUntil("the team's first page", () -> names(invite).size() == 10);
        scrollTo(invite, true);
        // The second team page brings in the sign-up that is not a direct member.
        waitUntil("the whole team", () -> names(invite).size() == 13);
        assertTrue(names(invite).contains("用户9999"));

        scrollTo(invite, false);
        EditText search = invite.findViewById(R.id.et_search);
        search.setText("豆");
        // The search runs on the keyboard's search action, not on each change to the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the search result", () -> names(invite).equals(Collections.singletonList("豆豆")));
        // Switching back to direct members keeps the search term, so the result stays the single
        // match.
        tap(invite.findViewById(R.id.rl_direct));               // the search stays in force
        waitUntil("the direct search result", () -> idle(invite));
        assertEquals(Collections.singletonList("豆豆"), names(invite));

        // the next page asked for, then the team before it came: the list is the team's alone
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the direct list", () -> names(invite).size() == 10);
        // The second-page reply is slowed so it comes back only after the switch to the team list
        // has started.
        answer("api/order/queryUserTeamList", p -> {
            if ("2".equals(p.get("pn"))) slow();
            return null;
        });
        // Scrolling to the bottom asks for page 2; scrolling back up brings the switch into reach.
        scrollTo(invite, true);
        scrollTo(invite, false);
        tap(invite.findViewById(R.id.rl_team));
        waitUntil("the answers", () -> idle(invite));
        // Ten rows remain: the late direct page is not added to the team list.
        assertEquals(10, ((RecyclerView) invite.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The device's media store as this app (target API 28, legacy storage) sees it: a row may name
     * its file in _data. Robolectric's own fake enforces scoped storage and refuses such rows.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Inserted rows in insert order; a row's index plus one is the id that its insert
         * returned.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * The id is the row count after adding, so the first insert returns id 1.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
        /**
         * Nothing is read back through queries; tests inspect rows directly.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity start() {
        // Consent is recorded before the main screen is built, so the screen starts past that
        // step.
        consented();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A tap, then the frame after it (ButterKnife's click bindings take one tap a frame). */
    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position, scrolled into view. */
    private View row(RecyclerView list, int position) {
        // Scrolling only asks for a layout; the wait lets the holder for that position be bound.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private GoodDetailActivity firstGoods(MainActivity main) {
        RecyclerView goods = main.findViewById(R.id.rv_index);
        // The wait is for more than one item because position 0 is the label strip; the first
        // goods sits at position 1.
        waitUntil("the home tab's goods", () -> goods.getAdapter().getItemCount() > 1);
        tap(row(goods, 1));
        return follow(main, GoodDetailActivity.class);
    }

    private void tapLabel(MainActivity main, String title) {
        RecyclerView labels = row(main.findViewById(R.id.rv_index), 0).findViewById(R.id.rv_index_tab);
        // The label strip must hold nine labels before they are searched by text.
        waitUntil("the labels", () -> labels.getAdapter().getItemCount() == 9);
        for (int i = 0; i < 9; i++) {
            if (texts(row(labels, i)).contains(title)) {
                tap(row(labels, i));
                return;
            }
        }
        throw new AssertionError("no label " + title);
    }

    private RecyclerView mineServices(MainActivity main) {
        tap(main.findViewById(R.id.bottom_navigation_bar).findViewById(R.id.nav_mine));
        RecyclerView services = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView().findViewById(R.id.rv_vip);
        // The wait needs both visibility and all six services, because tests tap positions 4 and
        // 5.
        waitUntil("the Mine tab's services", () -> services.getVisibility() == View.VISIBLE && services.getAdapter().getItemCount() == 6);
        return services;
    }

    /** Answers the last storage permission request as the system does after the user's choice. */
    private void answer(Activity activity, boolean grant) {
        // The request is made asynchronously after the tap, so the wait is for it to be recorded.
        waitUntil("the storage permission asked", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        int[] results = new int[request.requestedPermissions.length];
        // 0 and -1 are the platform's granted and denied results.
        Arrays.fill(results, grant ? 0 : -1);
        if (grant) {
            // The grant is also made on the application, so later permission checks pass without a
            // new request.
            shadowOf(MyApplication.getInstance()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The next activity the given one started, permission requests skipped; null when none. */
    private static Intent nextStarted(Activity from) {
        Intent next;
        // Intents without a component, such as permission requests, are thrown away; the first one
        // naming a screen is returned, or null when none is left.
        while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) { }
        return next;
    }

    private Intent waitStarted(Activity from) {
        // A one-slot array lets the wait's lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitUntil("an activity started", () -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    private QRCodeDialog qrDialog() {
        waitUntil("the QR dialog", () -> ShadowDialog.getLatestDialog() instanceof QRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        return (QRCodeDialog) ShadowDialog.getLatestDialog();
    }

    /** A long press on a shown picture: held past the long-press timeout, then let go. */
    private void longPress(View view) {
        // The touch must land on a loaded picture, or its long-click handling may not be there
        // yet.
        waitUntil("the picture", () -> ((ImageView) view).getDrawable() != null);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The clock is moved 100 ms past the long-press timeout, so the pending long-press
        // callback fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static View shownPage(ViewPager pager) {
        // Idling first lets layout settle after a page change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // after moving to page 1, that is the second child.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void scrollTo(InviteActivity invite, boolean end) {
        NestedScrollView sv = invite.findViewById(R.id.sv);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the end means content height minus viewport height, the largest offset,
        // which reaches the bottom where the next page is loaded; false goes back to the top.
        sv.scrollTo(0, end ? sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight() : 0);
    }

    /** No request of the screen's is pending. */
    private static boolean idle(Activity activity) {
        // The screen's spinner stands for pending requests; when it is not refreshing, the answers
        // have been applied.
        return !((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing();
    }

    private static List<String> names(InviteActivity invite) {
        RecyclerView list = invite.findViewById(R.id.rv);
        List<String> out = new ArrayList<>();
        // Only children that are laid out are read, and children without a name field are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new user signing up by phone with an invite code, as the sign-up screen sends it. */
    private void register(String phone, String code) {
        // blockingFirst waits for each backend reply, so the users exist before the screen loads.
        api().sendSmsCode(phone).blockingFirst();
        // The code the backend sent is read back from the stub; "200" is the backend's success
        // code.
        assertEquals("200", api().loginWithSmsCode(2, "", backend.smsCode(phone), code, phone).blockingFirst().getCode());
    }

    /** Stands in for WeChat's side of MyApplication.api: records what the app sends. */
    private static List<BaseReq> recordWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        // A JDK dynamic proxy implements the SDK interface without a real SDK object behind it.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                return true;
            }
            // Other calls get neutral defaults: false for boolean, 0 for int, null for anything
            // else.
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
        return sent;
    }

    private static ClipboardManager clipboardManager() {
        return (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clipboard() {
        // Reads the first item of the primary clip as text; an empty clipboard makes this throw.
        return clipboardManager().getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void setClipboard(String text) {
        clipboardManager().setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static Bitmap decode(File picture) throws IOException {
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // Decodes the file's bytes into a bitmap for pixel checks.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int centre(File picture) throws IOException {
        Bitmap bitmap = decode(picture);
        // The centre pixel, which the tests use to tell which picture a file holds.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The same colour within JPEG's loss. */
    private static void assertColor(int expected, int actual) {
        // Distance is the sum of the channel differences; for example, amber (240,180,40) against
        // (236,184,43) gives 4+4+3 = 11, which passes.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), off < 30);
    }

    private static void assertSameImage(int mipmap, ImageView view) {
        // sameAs compares pixels, so the view must show exactly the decoded mipmap.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(view.getResources(), mipmap)));
    }

    private static String qrText(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // All pixels are copied in row order, with a stride equal to the width.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // TRY_HARDER searches more of the image for a code; if no QR code is found, decode throws
        // and the test fails.
        return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
