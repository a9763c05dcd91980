/*
 * Checks TclChannelManager, which keeps only those EPG channels that have a program on the TV
 * set's DTV list. A channel matches when its half-width name or one of its comma-separated memo
 * aliases equals a set program's name. Selecting a channel tunes the set to that program's number.
 */
package tv.huan.epg.live.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsadex.tvmanager.TTvChannelManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.tvmanager.vo.ProgramInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;

/** The TV-set branch: EPG channels matched to the set's programs by half-width name or alias. */
@RunWith(RobolectricTestRunner.class)
public class TclChannelManagerTest {

    private static Channel channel(String code, String name, String memo) {
        Channel c = new Channel();
        c.setCode(code);
        c.setName(name);
        c.setMemo(memo);
        return c;
    }

    @Test
    public void setProgramsMatchByHalfWidthNameOrAliasAndAreTuned() {
        List<ProgramInfo> set = TTvChannelManager.getInstance(null).getChannelList(EnTCLInputSource.EN_TCL_DTV);
        // getChannelList hands back the set's own mutable list, so clearing and refilling it
        // decides exactly which programs the manager sees.
        set.clear();
        // Full-width letters and dash. The name must be converted to half width before it can
        // equal the memo alias CCTV-1, and 11 is the number later reported and tuned.
        set.add(new ProgramInfo("ＣＣＴＶ－１", 11));
        set.add(new ProgramInfo("湖南卫视", 21));
        set.add(new ProgramInfo("购物频道", 40));
        List<Channel> epg = new ArrayList<Channel>();
        epg.add(channel("hunantv", "湖南卫视", null));
        // The name with its suffix matches no program. Only the memo alias does.
        epg.add(channel("cctv1", "CCTV-1 综合", "CCTV-1,中央一套"));
        // No set program has this name, so btv is left out of the loaded channels.
        epg.add(channel("btv", "北京文艺", null));

        TclChannelManager tv = new TclChannelManager();
        assertTrue(tv.startLoad(epg));
        assertTrue(tv.isContentChannelByChannelCode("cctv1"));
        assertFalse(tv.isContentChannelByChannelCode("btv"));
        assertEquals(11, tv.getChannelNoByChannelCode("cctv1"));

        tv.selectChannel("hunantv");
        assertEquals("hunantv", tv.getPlaying().getCode());
        // Only two channels matched, so next from hunantv goes to cctv1 and then wraps back.
        assertEquals("cctv1", tv.selectNextChannel().getCode());
        // The selection tuned the set to program number 11.
        assertEquals(11, TTvChannelManager.getInstance(null).getCurrentProgramInfo().number);
        assertEquals("hunantv", tv.selectNextChannel().getCode());
    }
}
