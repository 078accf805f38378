package ykf.cc.agent.ui.im.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.AppDataBase;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.camera.CameraActivity;
import ykf.cc.agent.ui.im.camera.view.CameraInterface;
import ykf.cc.agent.ui.im.chat.more.ActionsGridViewAdapter;
import ykf.cc.agent.ui.im.file.MsgFileScanActivity;
import ykf.cc.agent.ui.im.record.RecordButton;
import ykf.cc.agent.ui.im.scan.ImageVideoScanActivity;
import ykf.cc.agent.ui.video.AudioPlayer;
import ykf.cc.agent.ui.video.UIKitVideoView;

/**
 * Media and files: each job from the chat screen of the live session of visitor_1002
 * (android) against the stand-in server, which keeps the uploaded files and serves them back.
 */
public class MediaTest extends ChatScreens {

    private static final String VISITOR = "visitor_1002";

    private KfChatActivity chat;

    @Before
    public void signInAgent() {
        // The downloader's own provider hands it the context when an app starts (from the
        // library's manifest); Robolectric creates providers only when asked for.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "ykf.cc.agent.ui.com.liulishuo.okdownload");
        signIn(AGENT);
    }

    // J22: the file pick (request 1011), upload, send
    @Test
    public void sendFile() throws IOException {
        KfChatActivity activity = openChat();
        File file = localFile("report.txt", "季度报告".getBytes(StandardCharsets.UTF_8));

        clickMoreAction("文件");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        JsonObject sent = await(() -> lastServerMessage("file"));
        JsonObject fileMessage = sent.getAsJsonObject("fileMessage");
        assertEquals("report.txt", fileMessage.get("fileName").getAsString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), download(sent.get("content").getAsString()));
        View row = await(() -> row(R.id.tv_file_name, "report.txt"));
        await(() -> row.findViewById(R.id.message_sending_pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, row.findViewById(R.id.message_status_iv).getVisibility());
    }

    // J19: hold to talk, upload, send
    @Test
    public void sendVoice() throws IOException {
        openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button(chat, "语音").performClick();
        RecordButton button = chat.findViewById(R.id.chat_voice_input);
        assertEquals(View.VISIBLE, button.getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 0);
        byte[] audio = Files.readAllBytes(recording(button).toPath());
        settle(2000);
        touch(button, MotionEvent.ACTION_UP, 0);

        JsonObject sent = await(() -> lastServerMessage("voice"));
        assertArrayEquals(audio, download(sent.get("content").getAsString()));
        // the bubble keeps the recorded length (the server does not measure it)
        View row = await(() -> row(R.id.tv_voice_duration, "00:02"));
        await(() -> row.findViewById(R.id.message_sending_pb).getVisibility() == View.GONE);
    }

    // J20: the album (request 1012), each picture uploaded and sent; "B.JPG" is a picture too
    @Test
    public void sendImagesFromAlbum() throws IOException {
        KfChatActivity activity = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = localFile("album.png", image("png", 40, 30));
        File jpg = localFile("CAMERA.JPG", image("jpg", 20, 50));

        clickMoreAction("相册");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("", Uri.fromFile(png)));
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(new File(png.getParent(), "gone.png"))));
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(jpg)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);

        // each picked file that exists is its own image message (the missing one is skipped)
        await(() -> serverMessages("image").size() == 2);
        JsonObject first = serverFile("album.png");
        assertEquals("image", first.get("messageType").getAsString());
        assertEquals(40, first.getAsJsonObject("fileMessage").get("coverWidth").getAsInt());
        assertArrayEquals(Files.readAllBytes(png.toPath()), download(first.get("content").getAsString()));
        assertEquals("image", serverFile("CAMERA.JPG").get("messageType").getAsString());
    }

    // J31: a video call the visitor answers, a voice call the agent cancels
    @Test
    public void videoCallIsAnsweredOrCancelled() {
        openChat();
        clickMoreAction("视频通话");
        Dialog waiting = await(() -> showing("等待对方接听。"));
        // the dialog shows before the request is sent: the visitor answers once the call reaches them
        await(() -> {
            try {
                server.videoAnswer(VISITOR, true);
                return true;
            } catch (IllegalStateException e) {
                return false;
            }
        });
        await(() -> !waiting.isShowing());

        clickMoreAction("语音通话");
        Dialog again = await(() -> showing("等待对方接听。"));
        findText(again.getWindow().getDecorView(), "取消").performClick();
        settle(100);
        assertFalse(again.isShowing());
        // the request is gone from the server: there is nothing left for the visitor to answer
        await(() -> {
            try {
                server.videoAnswer(VISITOR, true);
                return false;
            } catch (IllegalStateException e) {
                return e.getMessage().contains("没有等待接听的通话");
            }
        });
    }

    // J21: the camera screen records a video, which comes back to the chat and is sent
    @Test
    public void recordVideoWithCamera() throws IOException {
        KfChatActivity activity = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        clickMoreAction("拍摄");
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(258, capture.getIntExtra("camera_type", 0));
        CameraActivity camera = start(CameraActivity.class, capture);

        // hold the shutter: recording starts after half a second
        ViewGroup bar = camera.findViewById(R.id.capture_layout);
        View shutter = bar.getChildAt(1);
        touch(shutter, MotionEvent.ACTION_DOWN, 0);
        settle(600);
        byte[] video = "mp4-bytes".getBytes(StandardCharsets.UTF_8);
        // the recorder writes no file here: the bytes go where the camera records to
        Files.write(new File((String) ReflectionHelpers.getField(CameraInterface.getInstance(), "mVideoFilePath")).toPath(), video);
        settle(2000);
        touch(shutter, MotionEvent.ACTION_UP, 0);
        settle(300);
        View confirm = bar.getChildAt(4);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        await(camera::isFinishing);
        JsonObject sent = await(() -> lastServerMessage("video"));
        assertEquals("record", sent.getAsJsonObject("fileMessage").get("videoType").getAsString());
        assertArrayEquals(video, download(sent.get("content").getAsString()));
    }

    // J28c: a file message opens MsgFileScanActivity, which downloads it for other apps
    @Test
    public void openFileMessage() throws IOException {
        openChat();
        byte[] bytes = "合同全文".getBytes(StandardCharsets.UTF_8);
        server.visitorSendFile(VISITOR, "file", "contract.txt", bytes);
        View row = await(() -> row(R.id.tv_file_name, "contract.txt"));
        row.findViewById(R.id.rl_msg_content).performClick();

        MsgFileScanActivity scan = startNext(MsgFileScanActivity.class);
        assertEquals("contract.txt", ((TextView) scan.findViewById(R.id.tv_file_name)).getText().toString());
        View openByOther = scan.findViewById(R.id.btn_open_by_other);
        // downloaded from the server, then offered to other apps by its type
        await(() -> openByOther.getVisibility() == View.VISIBLE);
        openByOther.performClick();
        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        File kept = downloaded(PathUtil.getInstance().getFilePath(), "contract.txt");
        assertEquals(kept.getName(), view.getData().getLastPathSegment());
        assertArrayEquals(bytes, Files.readAllBytes(kept.toPath()));
    }

    // J28a: a voice message plays, is downloaded meanwhile and plays from there next; its button
    // turns from play to pause in another colour
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playVoiceMessage() throws IOException {
        openChat();
        // every clip is three seconds long to the player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        byte[] audio = "amr-bytes".getBytes(StandardCharsets.UTF_8);
        server.visitorSendFile(VISITOR, "voice", "hello.amr", audio);
        String address = lastServerMessage("voice").get("content").getAsString();
        // the length is measured from the clip
        View row = await(() -> row(R.id.tv_voice_duration, "00:03"));

        ImageView button = row.findViewById(R.id.btn_audio_play_pause);
        int play = ink(button);
        button.performClick();
        assertEquals(address, AudioPlayer.getInstance().getPath());
        assertTrue(ink(button) != play);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // played from the address, a tap pauses it and the next goes on
        realPause();
        button.performClick();
        assertTrue(AudioPlayer.getInstance().isPause());
        realPause();
        button.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // meanwhile the clip is downloaded to the voice folder, and the next play is from there
        File kept = await(() -> {
            File file = downloaded(PathUtil.getInstance().getVoicePath(), "hello.amr");
            return file != null && file.length() == audio.length ? file : null;
        });
        assertArrayEquals(audio, Files.readAllBytes(kept.toPath()));
        settle(3500);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        realPause(); // the play button takes one tap in 600 ms of wall time
        row.findViewById(R.id.btn_audio_play_pause).performClick();
        assertEquals(kept.getAbsolutePath(), AudioPlayer.getInstance().getPath());
        AudioPlayer.getInstance().stopPlay();
    }

    // J28b: a picture opens the viewer over the chat's pictures and videos; its details are stored
    // and merged back; a video paged away from and back to is saved to the album
    @Test
    public void openImageMessageAndKeepItsDetails() {
        openChat();
        int clipId = server.visitorSendFile(VISITOR, "video", "clip.mp4", "mp4-bytes".getBytes(StandardCharsets.UTF_8));
        // a clip with sound only (no picture, size or rotation to read) still has its length stored
        ShadowMediaMetadataRetriever.addMetadata(lastServerMessage("video").get("content").getAsString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        assertEquals(3000L, (long) await(() -> storedFileInfo(clipId)).length);
        int firstId = server.visitorSendFile(VISITOR, "image", "first.png", image("png", 60, 40));
        int id = server.visitorSendFile(VISITOR, "image", "second.png", image("png", 30, 90));
        // shown, its size and local copy are stored by message id, each picture in a file of its own
        FileExtInfo stored = await(() -> storedFileInfo(id));
        assertEquals(stored.coverWidth * 3, (int) stored.coverHeight);
        assertTrue(new File(stored.localPath).isFile());
        assertFalse(stored.localPath.equals(await(() -> storedFileInfo(firstId)).localPath));

        // its local copy gone, the viewer downloads the picture again and stores where it is
        Intent open = tapMedia(0, R.id.iv_image);
        assertTrue(new File(stored.localPath).delete());
        ImageVideoScanActivity scan = start(ImageVideoScanActivity.class, open);
        FileExtInfo kept = await(() -> new File(storedFileInfo(id).localPath).isFile() ? storedFileInfo(id) : null);
        RecyclerView pages = scan.findViewById(R.id.recyclerView);
        // the viewer gets the chat's pictures and videos, opened on the one tapped
        assertEquals(3, pages.getAdapter().getItemCount());
        settle(100);
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        // a new chat screen reads the message from the server and merges in the stored details
        close(chat);
        openChat();
        ImSocketMessage reopened = (ImSocketMessage) tapMedia(0, R.id.iv_image).getSerializableExtra("open_message_scan");
        assertEquals(kept.localPath, reopened.fileMessage.localPath);
        assertEquals(kept.coverWidth, reopened.fileMessage.coverWidth);

        // the video, then the picture after it, then the video again: its save button saves it to
        // the device's album, which takes the first new video there
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        ImageVideoScanActivity videos = start(ImageVideoScanActivity.class, tapMedia(2, R.id.iv_video_thumbnail));
        RecyclerView videoPages = videos.findViewById(R.id.recyclerView);
        settle(100);
        videoPages.smoothScrollToPosition(1);
        settle(1000);
        videoPages.smoothScrollToPosition(0);
        settle(1000);
        videoPages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_button).performClick();
        await(() -> "视频已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mp4-bytes", album.toString());
    }

    // J28a: a voice bubble bound to another clip (as the list reuses it) keeps that clip's length
    // when the length of the one before is measured late
    @Test
    public void reusedVoiceBubbleKeepsItsOwnLength() {
        openChat();
        String unread = server.address() + "/file/997/unread.amr";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(unread)) ? 0 : 3000, 0));
        server.visitorSendFile(VISITOR, "voice", "hello.amr", "amr-bytes".getBytes(StandardCharsets.UTF_8));
        server.call("visitor/sendMessage", json("visitorName", VISITOR, "messageType", "voice", "content", unread));
        await(() -> row(R.id.tv_voice_duration, "00:03"));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        adapter.bindViewHolder(holder, last - 1);
        settle(500);
        assertEquals("00:03", ((TextView) holder.itemView.findViewById(R.id.tv_voice_duration)).getText().toString());
    }

    // J28b: a picture bubble bound to a picture with no source (as the list reuses it) opens nothing
    @Test
    public void reusedPictureBubbleWithoutSourceOpensNothing() {
        openChat();
        server.visitorSendFile(VISITOR, "image", "first.png", image("png", 60, 40));
        server.call("visitor/sendMessage", json("visitorName", VISITOR, "messageType", "image", "content", "lost"));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        await(() -> lastServerMessage("image") != null && adapter.getItemCount() == 17);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(15));
        adapter.bindViewHolder(holder, 15);
        View image = holder.itemView.findViewById(R.id.iv_image);
        await(image::hasOnClickListeners);
        adapter.bindViewHolder(holder, 16);
        settle(500);
        image.performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    // J28b: a video's length, not given by the server, is read from the video and shown
    @Test
    public void videoLengthIsReadFromTheVideo() {
        openChat();
        String address = server.address() + "/file/996/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(address, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(address, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(address, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        ShadowMediaMetadataRetriever.addMetadata(address, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(address, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // (after another message: a video of the first new id is still read by another test's screen)
        server.visitorSendMessage(VISITOR, "我发个视频");
        JsonObject file = new JsonObject();
        file.addProperty("filePath", address);
        file.addProperty("fileName", "clip.mp4");
        JsonObject params = json("visitorName", VISITOR, "messageType", "video", "content", address);
        params.add("fileMessage", file);
        server.call("visitor/sendMessage", params);
        await(() -> row(R.id.tv_video_duration, "00:05"));
    }

    // J28b: the viewer plays a video after the one beside it was glimpsed, and stops it for good
    // when paged on to a picture
    @Test
    public void playVideoInViewer() {
        openChat();
        // every clip is three seconds long to the player, ready half a second after it opens
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        byte[] clip = "mp4-bytes".getBytes(StandardCharsets.UTF_8);
        server.visitorSendFile(VISITOR, "video", "one.mp4", clip);
        server.visitorSendFile(VISITOR, "video", "two.mp4", clip);
        server.visitorSendFile(VISITOR, "image", "after.png", image("png", 30, 30));
        ImageVideoScanActivity scan = start(ImageVideoScanActivity.class, tapMedia(1, R.id.iv_video_thumbnail));
        RecyclerView pages = scan.findViewById(R.id.recyclerView);
        settle(1000);
        // half a page towards the video before and back: that page is shown but never gets ready
        pages.scrollBy(-pages.getWidth() / 2, 0);
        pages.scrollBy(pages.getWidth() / 2, 0);
        View page = pages.findViewHolderForAdapterPosition(1).itemView;
        page.findViewById(R.id.play_button).performClick();
        assertTrue(((UIKitVideoView) page.findViewById(R.id.video_play_view)).isPlaying());

        // on to the picture: the video stops and its progress stops ticking, nothing is left to run
        pages.smoothScrollToPosition(2);
        settle(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // ------------------------------------------------------------------ rules

    // J19: a hold under a second, or one slid off, sends nothing
    @Test
    public void shortOrCancelledRecordingIsNotSent() {
        openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button(chat, "语音").performClick();
        RecordButton button = chat.findViewById(R.id.chat_voice_input);

        touch(button, MotionEvent.ACTION_DOWN, 0);
        File tooShort = recording(button);
        settle(500);
        touch(button, MotionEvent.ACTION_UP, 0);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(tooShort.exists());

        touch(button, MotionEvent.ACTION_DOWN, 0);
        File cancelled = recording(button);
        settle(1500);
        touch(button, MotionEvent.ACTION_MOVE, -button.getResources().getDisplayMetrics().density * 80);
        assertEquals("松开 取消", button.getText().toString());
        touch(button, MotionEvent.ACTION_UP, -button.getResources().getDisplayMetrics().density * 80);
        assertFalse(cancelled.exists());
        assertEquals("按住 说话", button.getText().toString());
        settle(500);
        assertTrue(serverMessages("voice").isEmpty());
    }

    // J22: an empty file is refused by the upload
    @Test
    public void emptyFileFailsToUpload() throws IOException {
        KfChatActivity activity = openChat();
        File file = localFile("empty.txt", new byte[0]);
        clickMoreAction("文件");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // the server refuses it: the bubble shows the failure, nothing is sent
        View row = await(() -> row(R.id.tv_file_name, "empty.txt"));
        await(() -> row.findViewById(R.id.message_status_iv).getVisibility() == View.VISIBLE);
        assertTrue(serverMessages("file").isEmpty());
    }

    // J22: a closed chat of an app visitor still takes files, as offline messages
    @Test
    public void fileToAClosedChatGoesAsOfflineMessage() throws IOException {
        KfChatActivity activity = openChat();
        server.visitorClose(VISITOR);
        await(() -> row(R.id.tv_content, "访客已关闭会话"));
        File file = localFile("after.txt", "会后补充".getBytes(StandardCharsets.UTF_8));
        clickMoreAction("文件");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        JsonObject sent = await(() -> lastServerMessage("file"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), download(sent.get("content").getAsString()));
        View row = await(() -> row(R.id.tv_file_name, "after.txt"));
        await(() -> row.findViewById(R.id.message_sending_pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, row.findViewById(R.id.message_status_iv).getVisibility());
    }

    // J28c: a file the server no longer has shows the failed download
    @Test
    public void fileMissingOnServerShowsDownloadFailed() {
        openChat();
        String address = server.address() + "/file/999/lost.txt?fileName=lost.txt";
        JsonObject file = new JsonObject();
        file.addProperty("filePath", address);
        file.addProperty("fileName", "lost.txt");
        JsonObject params = new JsonObject();
        params.addProperty("visitorName", VISITOR);
        params.addProperty("messageType", "file");
        params.addProperty("content", address);
        params.add("fileMessage", file);
        server.call("visitor/sendMessage", params);
        await(() -> row(R.id.tv_file_name, "lost.txt")).findViewById(R.id.rl_msg_content).performClick();

        MsgFileScanActivity scan = startNext(MsgFileScanActivity.class);
        await(() -> scan.findViewById(R.id.tv_download_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scan.findViewById(R.id.btn_open_by_other).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.pb_downloading).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the chat of the visitor's live session as the in-progress list does. */
    private KfChatActivity openChat() {
        ChatItemMessage live = null;
        for (ChatItemMessage item : liveChats()) {
            if (VISITOR.equals(item.olDataMessage.fromUser)) live = item;
        }
        chat = openChat(live);
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        return chat;
    }

    /** Opens the more panel and taps the action with the given label. */
    private void clickMoreAction(String label) {
        button(chat, "更多").performClick();
        settle(200);
        GridView grid = chat.findViewById(R.id.grid_view);
        ActionsGridViewAdapter adapter = (ActionsGridViewAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(chat.getString(adapter.getItem(i).getTitleId()))) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                settle(100);
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** The file the button records to, made here as the recorder writes none under test. */
    private static File recording(RecordButton button) {
        File file = new File((String) ReflectionHelpers.getField(button, "mFilePath"));
        try {
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The size and local copy stored for the message, or null. */
    private static FileExtInfo storedFileInfo(int messageId) {
        List<FileExtInfo> rows = AppDataBase.getDatabase().imFileInfoDao().queryFileInfo(String.valueOf(messageId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Taps the media view of the given id in the message that many from the newest, once it is shown; answers the viewer's intent. */
    private Intent tapMedia(int fromNewest, int viewId) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        View media = await(() -> {
            // scrolled to it as the user would (a picture shown late grows its row)
            int position = list.getAdapter().getItemCount() - 1 - fromNewest;
            list.scrollToPosition(position);
            settle(20);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View view = holder == null ? null : holder.itemView.findViewById(viewId);
            return view != null && view.hasOnClickListeners() ? view : null;
        });
        media.performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    /** The chat row showing the text in the view of the given id, or null. */
    private View row(int id, String text) {
        return row(chat, id, text);
    }

    /** The visitor's messages on the server of the given type. */
    private List<JsonObject> serverMessages(String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.visitorMessages(VISITOR)) {
            if (type.equals(e.getAsJsonObject().get("messageType").getAsString())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The visitor's message on the server carrying the file of that name. */
    private JsonObject serverFile(String fileName) {
        for (JsonElement e : server.visitorMessages(VISITOR)) {
            JsonObject file = e.getAsJsonObject().getAsJsonObject("fileMessage");
            if (file != null && fileName.equals(file.get("fileName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no message with " + fileName);
    }

    /** The server's newest message of the session of the given type, or null. */
    private JsonObject lastServerMessage(String type) {
        JsonArray messages = server.visitorMessages(VISITOR);
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        return type.equals(last.get("messageType").getAsString()) ? last : null;
    }

    /** The latest dialog when it is showing the text, or null. */
    private static Dialog showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    /** The colour of the first opaque pixel of the image the view shows. */
    private static int ink(ImageView view) {
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (Color.alpha(image.getPixel(x, y)) == 255) return image.getPixel(x, y);
            }
        }
        throw new AssertionError("no opaque pixel");
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A real picture file of the given format ("png", "jpg") and size. */
    private static byte[] image(String format, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static File localFile(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The complete file under dir (at any depth) whose name ends with the given one, or null. */
    private static File downloaded(File dir, String name) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(f -> f.isFile() && f.getName().endsWith(name))
                    .findFirst().orElse(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] download(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Lets 650 ms of wall time pass (a throttled button takes a second tap), running the looper. */
    private static void realPause() {
        long end = System.currentTimeMillis() + 650;
        while (System.currentTimeMillis() < end) {
            settle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

}
