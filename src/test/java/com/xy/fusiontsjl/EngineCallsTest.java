package com.xy.fusiontsjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epicgames.ue4.GameActivity;
import com.excelliance.lbsdk.LebianSdk;
import com.xy.mid_common.config.XyConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Engine calls of MainActivity through the middle layer, as the start performs them. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Start.startStandIns();
    }

    private static boolean received(String line) {
        // Matches a whole recorded line, the callback name followed by its space-separated
        // arguments, not a prefix.
        return GameActivity.nativeCalls.contains(line);
    }

    /**
     * Gives shareGame and submitPraiseImage a real image file whose path goes in as one argument
     * word.
     */
    private static String png() throws Exception {
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file.getPath();
    }

    @Test
    public void initFailsWithoutConfiguredGameId() {
        // With an empty game ID, starting the game alone must report the init failure with code
        // -1.
        XyConfig.gameId = "";
        Start.startGame();
        // The list of recorded calls is the failure message, so a failed run shows what did
        // arrive.
        assertTrue(GameActivity.nativeCalls.toString(), received("nativeOnXYInitFailed -1 初始化失败：未配置游戏ID"));
    }

    @Test
    public void channelIdIsTheConfiguredChannel() throws Exception {
        Start.startGame();
        assertEquals("xy", Start.perform("SDKChannelId"));
    }

    @Test
    public void shareToQqWithoutQqAsksToInstallIt() throws Exception {
        Start.startGame();
        Start.perform("shareGame 0 " + png());
        assertTrue(GameActivity.nativeCalls.toString(), received("nativeOnXYShareFailed 请安装QQ客户端"));
    }

    @Test
    public void shareToInstalledQqSucceeds() throws Exception {
        // Also grants the storage permissions the share needs, so only the QQ check decides the
        // outcome.
        Start.presentInstalled("com.tencent.mobileqq");
        Start.startGame();
        Start.perform("shareGame 0 " + png());
        assertTrue(GameActivity.nativeCalls.toString(), received("nativeOnXYShareSuccessed"));
    }

    @Test
    public void queryUpdateForwardsTheUpdaterAnswer() throws Exception {
        Start.startGame();
        // "true" reaches the thunk as a boolean, because callThunk converts each word to its
        // parameter's type.
        Start.perform("AndroidThunkJava_QueryUpdate true");
        assertTrue(GameActivity.nativeCalls.toString(), received("nativeOnQueryUpdate " + LebianSdk.NO_UPDATE));
    }

    @Test
    public void praiseGiftComesAfterTheScreenshot() throws Exception {
        Start.startGame();
        // The quoted pair "" becomes an empty argument; with no screenshot submitted yet, the gift
        // fails with 1007.
        Start.perform("getPraiseGift praiser 1 r1 role 1 qq \"\"");
        Start.perform("submitPraiseImage praiser 1 r1 role 1 nick " + png());
        Start.perform("getPraiseStatus praiser");
        Start.perform("getPraiseLinkUrl");
        // subList(1, 5) leaves out entry 0, which startGame recorded, so it holds the answers to
        // the four calls in order.
        assertEquals("[nativeOnGetPraiseGiftFailed 1007 请先提交好评截图, nativeOnSubmitPraiseImageSuccessed {\"succ\":true}, "
                + "nativeOnGetPraiseStatusSuccessed {\"isSubmitImage\":true,\"isGetGift\":false,\"status\":\"1\"}, "
                + "nativeOnGetPraiseLinkUrlSuccessed ok]", GameActivity.nativeCalls.subList(1, 5).toString());
    }
}
