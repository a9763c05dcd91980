package tv.huan.epg.dao.live.impl.response;

/**
 * Wiki 详情: the element type of the EPG facade's wiki lists (getLikeWikisByUser, searchWikis),
 * the same fields as the media GetWikiInfo answers.
 */
public class Wiki extends Media {
}
