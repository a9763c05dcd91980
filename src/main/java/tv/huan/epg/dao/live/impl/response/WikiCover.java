/*
 * Holds a Poster array; toString prints each element through Arrays.toString, or null when unset.
 */
package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * Wiki封面
 *
 */
public class WikiCover {
	private Poster[] poster;

	@Override
	public String toString() {
		return "WikiCover [poster=" + Arrays.toString(poster) + "]";
	}

	public Poster[] getPoster() {
		return poster;
	}

	public void setPoster(Poster[] poster) {
		this.poster = poster;
	}
}
