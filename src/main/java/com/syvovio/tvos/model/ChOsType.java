/*
 * Groups, as nested public enums, the value sets of a TV platform's settings and events: channel
 * scanning and its failures, analog sound and color systems, NICAM and A2 audio selections,
 * picture, color temperature, zoom, energy saving, 3D and panel types, callback kinds and play
 * states. The last nine enums list operation names for the 3D, ATV, hotel, miscellaneous, picture,
 * player, sound, system and teletext features. The enums declare no fields or methods of their
 * own, so each constant carries only its name and its ordinal. Several lists share names or
 * near-identical orders, but their constants are not interchangeable.
 */
package com.syvovio.tvos.model;

/**
 * Only a namespace: the class has no state or behaviour of its own, so its nested enums are
 * reached as ChOsType.EnumName and are linked to one another by nothing but their names.
 */
public class ChOsType {

	public enum EnumScanErrType {
		/** 由于锁头超时造成的扫描失败*/
		E_SCAN_ERR_LOCK_TIMEOUT,
		/** 由于没有频道造成的扫描失败*/
		E_SCAN_ERR_NO_CHANNEL,
		/** 由于硬件错误造成的扫描失败*/
		E_SCAN_ERR_HW_FAIL,
	}

	/**
	 * Two-source selector; EnumScalerWindow further down has the same main and sub pair but adds
	 * an E_MAX_WINDOW count after them.
	 */
	public enum EnumPipInputSource {
		/** 主窗口输入源*/
		E_MAIN_INPUT_SOURCE,
		/** 子窗口输入源*/
		E_SUB_INPUT_SOURCE,
	}

	public enum EnumSoundSystem {
		/** 自动判断*/
		SOUND_SYSTEM_AUTO,
		/** DK*/
		SOUND_SYSTEM_DK,
		/** BG*/
		SOUND_SYSTEM_BG,
		/** I*/
		SOUND_SYSTEM_I,
		/** M*/
		SOUND_SYSTEM_M,
		/** L*/
		SOUND_SYSTEM_L,
		/** LL*/
		SOUND_SYSTEM_LL,
	}
	
	public enum EnumColorSystem {
		/** 自动制式*/
		COLOR_SYSTEM_AUTO,
		/** PAL制式*/
		COLOR_SYSTEM_PAL,
		/** NTSC制式*/
		COLOR_SYSTEM_NTSC,
		/** SECAM制式*/
		COLOR_SYSTEM_SECAM,
		/** NTSC443*/
		COLOR_SYSTEM_NTSC443,
		/** PAL/M*/
		COLOR_SYSTEM_PAL_M,
		/** PAL/N*/
		COLOR_SYSTEM_PAL_N,
		/** PAL 60*/
		COLOR_SYSTEM_PAL_60,
	}

	/**
	 * Same three scan kinds as EnumATVScanMode, but with ATV_PLAY_NORMAL first, so every scan
	 * constant sits one ordinal higher here: ATV_PLAY_AUTOSCAN is 1 while ATV_SCAN_AUTOSCAN is 0;
	 * map between the two enums by name, not by ordinal.
	 */
	public enum EnumATVPlayMode {
		ATV_PLAY_NORMAL,
		ATV_PLAY_AUTOSCAN,
		ATV_PLAY_MANUALSCAN_UP,
		ATV_PLAY_MANUALSCAN_DN,
	}

	public enum EnumATVScanMode {
		ATV_SCAN_AUTOSCAN,
		ATV_SCAN_MANUALSCAN_UP,
		ATV_SCAN_MANUALSCAN_DN,
	}

	/**
	 * Each NICAM and A2 selection enum declares its own constants: AUDIO_FORCE_MONO in the first
	 * four is a distinct constant of each type, always at ordinal 0. The A2 bilingual enum has no
	 * mono choice at all, so its ordinal 0 is AUDIO_A2_DUAL_I.
	 */
	public enum EnumAudioNicamStereoSel {
		AUDIO_FORCE_MONO,  //force output to mono
		AUDIO_NICAM_STEREO //check status register for stereo
	}

	public enum EnumAudioNicamMonoSel {
		AUDIO_FORCE_MONO,
		AUDIO_NICAM_MONO
	}

	public enum EnumAudioNicamBilingalSel {
		AUDIO_FORCE_MONO,
		AUDIO_NICAM_DUAL_I,
		AUDIO_NICAM_DUAL_II
	}

	public enum EnumAudioIGRStereoSel {
		AUDIO_FORCE_MONO,  //force output to mono
		AUDIO_A2_STEREO    //check status register for stereo
	}

	public enum EnumAudioIGRBilingalSel {
		AUDIO_A2_DUAL_I,
		AUDIO_A2_DUAL_II
	}

	/**
	 * The five equaliser bands in rising frequency; ENUMTVSoundApi lists EQ120HZ to EQ10KHZ in the
	 * same order but from ordinal 1, after SOUND_MODE, so CH_SOUND_MODE_ITEM_5KHZ (3) pairs with
	 * EQ5KHZ (4).
	 */
	public enum ENUMSoundModeItem {
		/** 120赫兹*/
		CH_SOUND_MODE_ITEM_120HZ,
		/** 500赫兹*/
		CH_SOUND_MODE_ITEM_500HZ,
		/** 1500赫兹*/
		CH_SOUND_MODE_ITEM_1500HZ,
		/** 5千赫兹*/
		CH_SOUND_MODE_ITEM_5KHZ,
		/** 10千赫兹*/
		CH_SOUND_MODE_ITEM_10KHZ,
		
	}
	/**
	 * RF+USB声音通道. 
	 */
	public enum ENUMSoundChannle {
		/** 左.*/
		CH_SOUND_CHANNEL_LEFT,
		/** 右. */
		CH_SOUND_CHANNEL_RIGHT,
		/** 立体声. */
		CH_SOUND_CHANNEL_STEREO,
		/** 自动(RF=立体声 / USB= 左+右). */
		CH_SOUND_CHANNEL_AUTO,
	}
	
	public enum ENUMMicPhone {
		/** RF. */
		CH_MICROPHONE_RF,
		
		/** USB */
		CH_MICROPHONE_USB,
	}

	public enum ENUMPIDStatus {
		 CH_PID_STATUS_VALID,    //有效
		 CH_PID_STATUS_NULL,     //空
		 CH_PID_STATUS_INVALID   //无效
	}
	
	public enum ENUMResolution {
		/** 1024X768.  3d分辨率*/
		CH_SELECT_RESOLUTION_1024,
		/** 1360X768. */
		CH_SELECT_RESOLUTION_1360,
		/** 1366X768. */
		CH_SELECT_RESOLUTION_1366,
	 }

	
	/**
	 * CH_4X3_EDGE_MODE_GRAY_MOVE is the two single effects together rather than a third effect, so
	 * the four values cover every on/off combination of gray and move.
	 */
	public enum ENUM4X3EdgeMode {
		 CH_4X3_EDGE_MODE_OFF,				//关
		 CH_4X3_EDGE_MODE_GRAY,				//灰度
		 CH_4X3_EDGE_MODE_MOVE,				//移动
		 CH_4X3_EDGE_MODE_GRAY_MOVE		    //灰度和移动
	}
	
	/**
	 * 回调类型. 
	 */
	public enum ENUMCallBackItem {

		/** 播放器.*/
		CH_CALLBACK_PLAYER,
		/** 扫描.*/
		CH_CALLBACK_SCAN,
		/** 频源.*/
		CH_CALLBACK_RESOURCE,
		/**串口*/
		CH_CALLBACK_UART,
		/**截图*/
		CH_CALLBACK_CAPTURE,
		/**自动调谐*/
		CH_CALLBACK_AUTOTUNE,
		/**3D*/
		CH_CALLBACK_3D,
		/**Debug*/
		CH_CALLBACK_DEBUG,
		/**TTX*/
		CH_CALLBACK_TTX_DATA,
		/**Nicam*/
		CH_CALLBACK_NICAM_DATA,
        /**
         * Sentinel rather than a callback kind: its ordinal, 10, equals the number of constants
         * above it, so new kinds must be added above it for that count to stay right.
         */
        CH_CALLBACK_NUM
	}

	
	public enum ENUMContextualModel {
		/** 标准*/
		CHTV_CONTEXTUAL_MODEL_STANDARD,
		/** 电影*/
		CHTV_CONTEXTUAL_MODEL_MOVIE,
		/** U速动态*/
		CHTV_CONTEXTUAL_MODEL_UMAX,
		/** 护眼*/
		CHTV_CONTEXTUAL_MODEL_READING,
		/** MV*/
		CHTV_CONTEXTUAL_MODEL_MV,
		/** 体育*/
		CHTV_CONTEXTUAL_MODEL_SPORTS,
		/** 游戏*/
		CHTV_CONTEXTUAL_MODEL_GAME,
		/** 自定义*/
		CHTV_CONTEXTUAL_MODEL_USER
	}
	
	/**
	 *  4K3D模式
	 */
	public enum ENUM3DMode {
		/**
		 * Ordinal 0 is off, and the final constant, CH_3D_MODE_NOTSUPORT (8), marks a state with
		 * no 3D rather than a layout; AUTO and 2DTO3D sit between the fixed layouts and that
		 * marker.
		 */
		CH_3D_MODE_OFF,				//关
		CH_3D_MODE_SBS,
		CH_3D_MODE_TP,
		CH_3D_MODE_HL,				//横百叶窗
		CH_3D_MODE_VL,				//竖百叶窗
		CH_3D_MODE_CB,
		CH_3D_MODE_AUTO,
		CH_3D_MODE_2DTO3D,
		CH_3D_MODE_NOTSUPORT,		//不支持
	}
	
	/**
	 *  4K3D舒适度
	 */
	public enum ENUM3DComfortable {
		/**
		 * Three preset levels follow the manual setting, rising from LOW (1) to HIGH (3).
		 */
		CH_3D_COMFORTABLE_MANUAL,				//关
		CH_3D_COMFORTABLE_LOW,
		CH_3D_COMFORTABLE_MID,
		CH_3D_COMFORTABLE_HIGH,
	}

	
	/**
	 * 当前的任务类型. 
	 */
	public enum ENUMTaskType {

		/** 播放一次.*/
		CH_TASK_DTV_PLAY_TARGET_ONCE,
		/** 每天播放.*/
		CH_TASK_DTV_PLAY_TARGET_EVERYDAY,

	}

	/**
	 * 缩放模式. 
	 */
	public enum ENUMZoomMode {
		/** 全屏.*/
		CH_ZOOM_MODE_FULl,
		/** 4比3.*/
		CH_ZOOM_MODE_4X3,
		/** 无极.*/
		CH_ZOOM_MODE_PANO,
		/** 电影.*/
		CH_ZOOM_MODE_CINEMA,
		/** 源信号.*/
		CH_ZOOM_MODE_ORIGINAL,
		/** 全适应.*/
		CH_ZOOM_MODE_FIT,
		/** 电影.*/
		CH_ZOOM_MODE_MOVIES,
	}

	/**
	 * 过扫描模式. 
	 */
	public enum ENUMOverScanMode {
		/** 标准模式.*/
		CH_OVERSCAN_MODE_STANDARD,
		/** 高级模式.*/
		CH_OVERSCAN_MODE_HIGH,
	}

	
	/**
	 * 画质模式. 
	 */
	public enum ENUMPictureMode {
		/** 标准模式.*/
		CH_PICTURE_MODE_STANDARD,
		/** 明亮模式.*/
		CH_PICTURE_MODE_BRIGHT,
		/** 柔和模式.*/
		CH_PICTURE_MODE_SOFT,
		/** 用户模式.*/
		CH_PICTURE_MODE_USER,
	}

	/**
	 * 画质节目. 
	 */
	public enum ENUMPictureItem {
		/** 亮度.*/
		CH_PICTURE_ITEM_BRIGHTNESS,
		/** 对比度.*/
		CH_PICTURE_ITEM_CONTRAST,
		/** 饱和度.*/
		CH_PICTURE_ITEM_SATURATION,
		/** 锐度.*/
		CH_PICTURE_ITEM_SHARPNESS,
		/** 色调.*/
		CH_PICTURE_ITEM_HUE,
	}

	/**
	 * 色温模式. 
	 */
	public enum ENUMColorTempMode {
		/** 标准.*/
		CH_COLOR_TEMP_STANDARD,
		/** 冷.*/
		CH_COLOR_TEMP_COOL,
		/** 暖 */
		CH_COLOR_TEMP_WARM,
		/** 用户.*/
		CH_COLOR_TEMP_USER,
	}
	
	/**
	 * 色温参数. 
	 */
	public enum ENUMColorTempItem {
		/** RGain.*/
		CH_COLOR_TEMP_ITEM_RGAIN,
		/** GGain.*/
		CH_COLOR_TEMP_ITEM_GGAIN,
		/** BGain.*/
		CH_COLOR_TEMP_ITEM_BGAIN,
		/** ROffset.*/
		CH_COLOR_TEMP_ITEM_ROFFSET,
		/** GOffset.*/
		CH_COLOR_TEMP_ITEM_GOFFSET,
		/** BOffset.*/
		CH_COLOR_TEMP_ITEM_BOFFSET,
	}
	
	/**
	 * 节能模式. 
	 */
	public enum ENUMEnergySaveMode {
		/** 关.*/
		CH_ENERGR_SAVE_MODE_OFF,
		/** 低.*/
		CH_ENERGR_SAVE_MODE_LOW,
		/** 中.*/
		CH_ENERGR_SAVE_MODE_MIDDLE,
		/** 高.*/
		CH_ENERGR_SAVE_MODE_HIGH,
		/** 灭屏.*/
		CH_ENERGR_SAVE_MODE_PANELOFF,
	}
	
	/**
	 * 颜色模式. 
	 */
	public enum ENUMColorRoomItem {
		/** 皮肤.*/
		CH_COLOR_ROOM_ITEM_SKIN,
		/** 红色.*/
		CH_COLOR_ROOM_ITEM_RED,
		/** 绿色.*/
		CH_COLOR_ROOM_ITEM_GREEN,
		/** 蓝色.*/
		CH_COLOR_ROOM_ITEM_BLUE,
		/** 黄色.*/
		CH_COLOR_ROOM_ITEM_YELLOW,
		/** 紫色.*/
		CH_COLOR_ROOM_ITEM_PURPLE,
		/** 青色.*/
		CH_COLOR_ROOM_ITEM_CYAN
	}


	/**
	 * CH_AUDIO_DIGITAL_ANALOG names the case where both kinds apply, not a third kind of signal.
	 */
	public enum ENUMAudioType{
		CH_AUDIO_ANALOG,
		CH_AUDIO_DIGITAL,
		CH_AUDIO_DIGITAL_ANALOG
	}
	
	public enum ENUMSpeckerMode{
		/** 电视.*/
		CH_SPECKER_MODE_TV,
		/** 外接.*/
		CH_SPECKER_MODE_EXTERNAL,
		/** 耳机.*/
		CH_SPECKER_MODE_HEADPHONES
	}
	
	
	public enum ENUMSoundMode {
		/** 标准.*/
		CH_SOUND_MODE_STANDARD,
		/** 剧院.*/
		CH_SOUND_MODE_THEATER,
		/** 音乐.*/
		CH_SOUND_MODE_MUSIC,
		/** new.*/
		CH_SOUND_MODE_NEW,
		/** user.*/
		CH_SOUND_MODE_USER,
	}

	
	public enum ENUMSpdifMode {
		/** pcm.*/
		CH_SPIF_MODE_PCM,
		/** 数字.*/
		CH_SPIF_MODE_DIGITAL,
	}
	
	/**
	 * 显示屏幕模式. 
	 */
	public enum ENUMScreenProtectMode {
		/** FHD.*/
		CH_SCREEN_PROTECT_MODE_FHD,
		/** UD.*/
		CH_SCREEN_PROTECT_MODE_UD,
	}
	
	public enum EnumPanelType
	{
	    PANEL_PDP,
	    PANEL_LCD,
	    PANEL_OLED,
	}

	public enum EnumPanelScanFreqType
	{
	    PANEL_SCAN_5060HZ,
	    PANEL_SCAN_100120HZ,
	    PANEL_SCAN_240HZ,
	}

	/**
	 * Each value joins a panel technology from EnumPanelType with a 3D ability: the three PDP
	 * values come first, then the three LCD ones, and OLED has no entry here.
	 */
	public enum EnumPanel3DType
	{
	    PANEL_PDP_2D,
	    PANEL_PDP_SG_HALF3D,
	    PANEL_PDP_SG_FULL3D,
	    PANEL_LCD_2D,
	    PANEL_LCD_PR_3D,
	    PANEL_LCD_SG_3D,
	}
	
	public enum EnumTVPlaySt{
		/*!< 正常播放 */
	    TV_PLAY_NORMAL,
	     /*!< 收到一个EVENT_CHANNEL_INFO_CHANGED事件时返回 */
	    TV_PLAY_CHANNEL_INFO_CHANGED,
	    /*!< 没有锁频率的频源收到这个事件 */
	    TV_PLAY_LOCKED,
	    /*!< 没有信号时返回此状态 */
	    TV_PLAY_NO_SIGNAL,
	    /*!< 收到EVENT_MTS_CHECK事件时根据返回值来判断是否支持双音 */
	    TV_PLAY_UN_SURPPORTED
	}

	/**
	 * E_MAX_WINDOW is a count, not a window: its ordinal, 2, equals the number of real windows,
	 * main and sub, so it must stay last.
	 */
	public enum EnumScalerWindow
	{
	    /*!< main window parameters. */
	    E_MAIN_WINDOW,
	    /*!< sub window parameters. */
	    E_SUB_WINDOW,
	    /*!< Window max number */
	    E_MAX_WINDOW,
	}

	public enum ENUMTV3dApi {
		SUPPORT_3D_MODE,
		REAL_3D_FLAG,
		THREED_MODE,
		THREED_TO_2D_FLAG,
		LR_SWITCH_FLAG,
		WATCH_DISTANCE,
		COMFORTABLE,
		THREED_DEPTH,
		OSD_3D_DEPTH,
		AUTO_DETECT_FLAG
	}

	public enum ENUMTVAtvApi {
		PLAY,
		CHANNEL_COUNT,
		VALID_CHANNEL_COUNT,
		CUR_CHANNELNUM,
		NEXT_CHANNELNUM,
		SWAP_CHANNEL,
		CHANNEL_VOL_COMP,
		CHANNEL_ATTR,
		UPDATE_CHANNEL_INFO,
		RESET_ALL_CHANNEL,
		CHANNEL_MTSSEL,
		CHANNEL_NAME,
		LOGO_URL,
		CHANNEL_INFO,
		CHANNEL_COLORSYS,
		CHANNEL_SOUNDSYS,
		NICAM_MTS,
		NICAM_STATUS
	}

	public enum ENUMTVHotelApi {
		HOTEL_MODE,
		POWERON_MODE,
		POWERON_MUSIC_VOLUME,
		POWERON_LOGO_MODE,
		LOGO_NUM,
		LOGO_DISPLAY_TIME,
		CLONE_MODE,
		HOTEL_CLONE,
		POWERON_VOLUME,
		POWERON_SOURCE,
		POWERON_CHANNEL,
		AUTO_PRESET_FLAG,
		MAX_VOLUME,
		LOCAL_KEY_LOCK_FLAG,
		TUNE_LOCK_FLAG,
		MUSIC_MODE,
		MUSIC_CHANNEL1,
		MUSIC_CHANNEL2,
		MUSIC_CHANNEL3,
		MUSIC_CHANNEL_START,
		MUSIC_CHANNEL_END,
		IS_MUSIC_CHANNEL,
		OSD_LANGUAGE,
		IS_HOTEL_MODE,
		IS_PROGRAM_TUNE_LOCK,
		IS_LOCAL_KEY_LOCK,
		SYS_IS_MUSIC_CHANNEL
	}

	/**
	 * The longest operation list; AMPIC_TYPE here and AMPIC_TYPE in ENUMTVSoundApi are separate
	 * constants of separate types, so callers must take the constant from the enum of the group
	 * they mean.
	 */
	public enum ENUMTVMiscApi {
		CAPTURE_LOGO,
		PANNEL_INFO,
		CUR_PRODUCT_TYPE,
		CUR_PRODUCT_SPDIF_TYPE,
		FACTORY_MODE,
		BUILD_TIME,
		PQ_VERSION,
		AQ_VERSION,
		FP_VERSION,
		MAC,
		PID,
		RESET_EEP,
		SPREAD_SPECTRUM_STEP,
		SPREAD_SPECTRUM_SPAN,
		ENERGY_SAVE_MODE,
		ENERGY_SAVE_PROMPT_MODE,
		ENERGY_SAVE_PROMPT_VALUE,
		VGA_SLEEP_MODE,
		RSV_FOR_DTV,
		IS_CH,
		MICROPHONE,
		THREED_EMIT,
		INCLUDE_EDUCATION,
		INCLUDE_PC_MODULE,
		LR_MIRROR,
		UD_MIRROR,
		I2C,
		I2C_SERIES,
		MEMC_FLAG,
		FOURK_MULTIPLIED_2K_FLAG,
		DBLPARA_VALUE,
		RUNNING_TDA18273,
		VHF_LOW0_MARGIN,
		VHF_LOW1_MARGIN,
		VHF_HIGH0_MARGIN,
		VHF_HIGH1_MARGIN,
		UHF_LOW0_MARGIN,
		UHF_LOW1_MARGIN,
		UHF_HIGH0_MARGIN,
		UHF_HIGH1_MARGIN,
		INDIBIDUAL_CHANNEL_VOLUME,
		CHANNEL_DELAY,
		AV_OUT_CHANNEL_DELAY,
		AV_OUT_AUDIO_COMPENSATION,
		THREED_MMP_4K1K_STATUS,
		GAMMA_INDEX,
		UPDATE_CHECK_SUM,
		UPDATE_PDP_LOGIC,
		UPDATE_PANNEL_DATA,
		PQ_ONOFF,
		WIFI_TYPE,
		CAMAERA_TYPE,
		AMPIC_TYPE,
		POWERON_LOGO_SWITCH,
		WIFI_GPIO_SWITCH,
		ATVNONSTD_ADJUST,
		ATVNONSTD_VIFTOP,
		ATVNONSTD_VIFCH,
		ATVNONSTD_VDAFECD4,
		ATVNONSTD_VDAFECD5,
		ATVNONSTD_VDAFECD8,
		ATVNONSTD_VDAFECD9,
		ATVNONSTD_VDHIDEV,
		PANNEL_NAME,
		TUNNER_NAME,
		PRODUCT_NAME,
		SIXM40BIN_DATA,
		CUR_PRODUCT_PANNEL_SIZE,
		COLOR_TEMP_GAIN,
		COLOR_TEMP_OFFSET,
		BRIGHNESS_CURVE,
		CONTRAST_CURVE,
		SATURATION_CURVE,
		SHARPNESS_CURVE,
		HUE_CURVE,
		PQ_ADJUST_ONOFF,
		PRODUCT_CHASSIS_NAME,
		POWERON_MUSIC_SWITCH,
		STANDBY_INDICATOR,
		DEBUG_LEVEL,
		PERIPHERAL,
		POWERMODE,
		MW_VERSION,
		EEP_BY_NAME,
		ATV_PRESET_FLAG,
		DTV_TYPE,
		SHOP_MODE,
		RESET_ATV,
		FILM_MODE,
		SPREAD_SPECTRUM_ENABLE,
		MEMSSC_SPAN,
		MEMSSC_STEP,
		MEMSSC_ENABLE,
		DISABLE_DBL,
		HDMI_NONSTD,
		APP_NAME,
		SIXM40_VERSION,
		LAUNCHER_VERSION,
		PANEL_4K3D,
		PANEL_LOCALDIMMING,
		PANEL_STATEONSEQUENCE,
		SIXM40_VBYONERANGE,
		PCB_4KMEMC,
		FASTBOOT_CONFIG,
		PCB_2KTO4K_DEMO,
		LED_MODE,
		SLEEP_CONFIG,
		TTX_CONFIG,
		NICAM_CONFIG,
		CHANNEL_CONFIG,
		RFIRKEY_CONFIG,
		CUSTOMIZE_BACKLIGHT,
		FREEZE_STATE,
		PANEL_4KTYPE,
		PANEL_COMPENSATION,
		PANEL_DBL_STATUS,
		NEW_INDICATOR_MODE,
		CONTEXTUAL_MODEL,
		HWCFGINFO_VERSION,
		HWCFGINFO_BUILDTIME,
		CAPTURE_SCREEN
	}

	/**
	 * These picture items do not follow ENUMPictureItem's order: SATURATION is 4 here but 2 there,
	 * and PICTURE_MODE at 0 shifts BRIGHTNESS to 1, so convert between the two enums by name.
	 */
	public enum ENUMTVPicApi {
		PICTURE_MODE,
		BRIGHTNESS,
		CONTRAST,
		SHARPNESS,
		SATURATION,
		HUE,
		ZOOM_MODE,
		CINEMA_ZOOM_PARAS,
		PANO_ZOOM_POS,
		PICTURE_POSITION,
		OVERSCAN_MODE,
		OVERSCAN_WINDOW,
		RESET_OVERSCAN_WINDOW,
		COLOR_TEMPERATURE,
		/**
		 * Offsets come before gains here (ROFFSET 14 to BGAIN 19), the reverse of
		 * ENUMColorTempItem, which lists gains first, so ROFFSET is 3 there.
		 */
		ROFFSET,
		GOFFSET,
		BOFFSET,
		RGAIN,
		GGAIN,
		BGAIN,
		NR_FLAG,
		PQ_INCREASE_FLAG,
		BACKLIGHT,
		DYNAMIC_DEPTH_FLAG,
		MEMMC_FLAG,
		BLACK_LEVEL_FLAG,
		IS_HDMI,
		START_PCMODE_AUTO_TUNE,
		CLOCK,
		PHASE,
		PCMODE_FLAG,
		RESOLUTION,
		PIXEL_MOVE_FLAG,
		FOURX3_EDGE_MODE,
		POWER_SAVE_FLAG,
		POWER_CONSUMPTION,
		EYE_LOVE_FLAG,
		/**
		 * The seven color-room names follow ENUMColorRoomItem's order from skin to cyan, so each
		 * is that enum's ordinal plus 37: COLOR_ROOM_SKIN is 37 and CH_COLOR_ROOM_ITEM_SKIN is 0.
		 */
		COLOR_ROOM_SKIN,
		COLOR_ROOM_R,
		COLOR_ROOM_G,
		COLOR_ROOM_B,
		COLOR_ROOM_Y,
		COLOR_ROOM_P,
		COLOR_ROOM_C,
		RESET_PICTURE,
		RESET_PICTURE_COLORSPACE,
		MEMC_DEMO_ONOFF,
		APL_BLOCK_DATA_TBL,
		TOO_OVERSCAN,
		APLBLOCK_ONOFF,
		TOO_OVERSCAN_INDEX,
		GMAE_MODE,
		ONOFF_2KTO4KDEMO,
		MMP_4K2KMODE,
		PQ_SPECIAL_DEMO,
		URSA_LVDS_SSC_ENABLE,
		URSA_LVDS_SSC_SPAN,
		URSC_LVDS_SSC_STEP,
		URSC_LVDS_SSC_LEVEL,
		FACTORY_BACKLIGHT
	}

	public enum ENUMTVPlayerApi {
		SIGNALSTABLE,
		VIDEOINFO,
		AFTENABLE,
		TUNER_PLL_STEP,
		CHANNEL_FREQ,
		AUTO_SCAN,
		MANUAL_SCAN,
		PAUSE_SCAN,
		RESUME_SCAN,
		STOP_SCAN,
		AUDIO_MODE,
		AUDIO_MTSSEL,
		MUTE_VIDEO,
		SOURCE_PLUG_DETECT,
		SOURCE_PLUG_ON,
		HDMI_MODE,
		IS_VIDEO_PLAYING,
		PLAY_WINDOW,
		FULL_WINDOW,
		WINDOW_STATUE,
		RESET_DISPLAY_WINDOW,
		OVERSCAN_ROOM_FULL,
		ATV_CHANNEL_PRE,
		ATV_CHANNEL_NEXT,
		ATV_PLAY_CHANNEL,
		SOURCE_LIST,
		IS_SCANNING,
		SOURCE,
		SET_SCENES,
		WINDOW_3RD,
		SIGNAL_STATUS,
		DAC_POWER
	}

	public enum ENUMTVSoundApi {
		SOUND_MODE,
		EQ120HZ,
		EQ500HZ,
		EQ1500HZ,
		EQ5KHZ,
		EQ10KHZ,
		SURROUND_FLAG,
		BALANCE,
		MUTE_FLAG,
		USER_MUTE,
		VOLUME,
		AUDIO_TYPE,
		SPDIF_MODE,
		SPEAKER,
		SOUND_CHANNEL,
		UPDATE_SOUND_CHANNEL,
		VOLUME_COMP_VAL,
		AVC_FLAG,
		SELECK_MICROPHONE,
		POWERON_MUSIC,
		KEY_SOUND,
		SPECTRUM_INFO,
		RESET_SOUND,
		AUDIO_CHANNEL_VOLUME,
		AUDIO_TV,
		AUDIO_USB,
		MICROPHONE_VOLUME,
		SPEAKER_TYPE_VOLUME,
		EQ_LEVEL,
		SOURCE_PRE_SCALE,
		SURROUND_PARM_CFG,
		AUD_OUT_PUT_PATH_GAIN,
		LIMITER_THRESHOLD,
		PQ_ENABLE,
		PEQ_PARM_CFG,
		SND_NR_THRESHOLD,
		SOUND_CURVE_SETTING,
		AMPIC_TYPE,
		MARKET_VOLUME,
		AC3_RANGE,
		PCM_OPEN,
		PCM_CLOSE,
		PCM_IOCTL,
		PCM_WRITE,
		AUDIO_DELAY,
		MUTE_MIXSOUND,
		MUTE_AVOUT
	}

	public enum ENUMTVSystemApi {
		AP_STATUS,
		MW_VER_NAME,
		MW_VER_DATE,
		MW_VER,
		ENTER_PC_SLEEP,
		FACTORY_OUT,
		RESET,
		FASTBOOT_INIT,
		MHL_KEY,
		CHEACK_TVSTATUS,
		MHL_STATE,
		SLEEP_MODE,
		WAKEUP_REASON,
		REBOOT
	}

	/**
	 * RESET here is not ENUMTVSystemApi.RESET; the two share a name but belong to different enum
	 * types, so neither can stand for the other.
	 */
	public enum ENUMTVTtxApi {
		INIT,
		ISAVAIL,
		ACTIVATE,
		STOP,
		RESET,
		SEND_KEYEVENT,
		SET_COUNTRY,
		SET_DISPLAY_REGION,
		SET_REVEAL_MODE,
		SET_SUBTILE_MODE,
		SET_HOLD_MODE,
		CH_TTX_SET,
		PRESENTATION_LEVEL,
		SET_UI_LANG,
		IS_ACTIVATE
	}
}
