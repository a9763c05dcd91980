/*
 * Stand-in for the TCL TV SDK's channel manager (not served by any registry): a plain TV set that
 * holds a program list per input source and the selected program. It starts empty; a device
 * service would fill it.
 */
package com.ralsadex.tvmanager;

import android.content.Context;

import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.tvmanager.vo.EnTCLMemberServiceType;
import com.ralsadex.tvmanager.vo.ProgramInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class TTvChannelManager {
	private static TTvChannelManager instance;
	private final EnumMap<EnTCLInputSource, List<ProgramInfo>> programs = new EnumMap<EnTCLInputSource, List<ProgramInfo>>(EnTCLInputSource.class);
	private ProgramInfo current;

	public static synchronized TTvChannelManager getInstance(Context context) {
		if (instance == null) {
			instance = new TTvChannelManager();
		}
		return instance;
	}

	public List<ProgramInfo> getChannelList(EnTCLInputSource source) {
		List<ProgramInfo> list = programs.get(source);
		if (list == null) {
			list = new ArrayList<ProgramInfo>();
			programs.put(source, list);
		}
		return list;
	}

	public ProgramInfo getCurrentProgramInfo() {
		return current;
	}

	public boolean selectProgram(short number, EnTCLMemberServiceType type) {
		EnTCLInputSource source = type == EnTCLMemberServiceType.EN_TCL_ATV ? EnTCLInputSource.EN_TCL_ATV : EnTCLInputSource.EN_TCL_DTV;
		for (ProgramInfo info : getChannelList(source)) {
			if (info.number == number) {
				current = info;
				TTvCommonManager.getInstance(null).setCurrentInputSource(source);
				return true;
			}
		}
		return false;
	}
}
