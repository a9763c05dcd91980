package tv.huan.epg.dao.live.impl.response;

/**
 * Wiki 详情: the element type of the EPG facade's wiki lists (getLikeWikisByUser, searchWikis),
 * which hand no wiki on.
 */
public class Wiki {
}
