/*
 * Holds one game's jump and video settings: the package name, score bounds, and jump ID and
 * sequence strings for the normal, video and "more games" routes, plus the display name,
 * description and player-count range shown there. The constructor parses the score bounds as
 * floats and the ID and player counts as ints, so malformed numeric strings throw
 * NumberFormatException. videoPlayTimes is not passed in. It is read from the default MMKV store
 * under a key built from gameName, so MMKV must already be initialised when an instance is
 * created.
 */
package com.raldador.bjly;

import com.tencent.mmkv.MMKV;

public class ModuleAddressBean211 {
    public int id;
    public String gameName;// 游戏package name

    public int gameId;//游戏id
    public String videoName;//有数视频名称
    public float minScore;
    public float maxScore;

    public String jumpIds;//跳转gameId
    public String jumpSequence;//单机跳转格式

    public String videoJumpIds;//单机视频跳转
    public String videoJumpSequence;
    /**
     * The constructor overwrites this default of 0 with the stored count.
     */
    public int videoPlayTimes = 0;//有数视频播放次数
    public String videoParas;//有数视频参数

    public String firstThreePark;
    public String secondThreePark;

    public String moregame_jumpIds;//从更多界面跳转的gameid
    public String moregame_jumpGameIds;
    public String moregame_jumpSequence;
    public String gameShowName;//点击更多显示的游戏名称
    public String gamedesc;//点击更多显示的游戏描述
    public int minplaynum;//点击更多显示的游戏实时最小人数
    public int maxplaynum;//点击更多显示的游戏实时最大人数

    /**
     * index and flag are accepted but not stored. Arguments are positional Strings, so swapping,
     * for example, minplaynum and maxplaynum compiles and goes unnoticed.
     */
    public ModuleAddressBean211(int index,
                                String id,
                                String gameName,
                                String gameShowName,
                                String videoName,
                                String minScore,
                                String maxScore,

                                String jumpIds,
                                String jumpSequence,
                                String videoJumpIds,
                                String videoJumpSequence,
                                String videoParas,
                                String firstThreePark,
                                String secondThreePark,
                                String moregame_jumpIds,
                                String moregame_jumpGameIds,
                                String moregame_jumpSequence,
                                String gamedesc,
                                String minplaynum,
                                String maxplaynum,
                                int flag
    ) {
        this.id = Integer.parseInt(id);
        this.gameName = gameName;
        this.gameShowName = gameShowName;
        this.videoName = videoName;
        // Float.parseFloat trims surrounding whitespace and accepts forms like "4.5" or "1e2",
        // unlike the Integer.parseInt calls below. A null here throws NullPointerException.
        this.minScore = Float.parseFloat(minScore);
        this.maxScore = Float.parseFloat(maxScore);

        this.jumpIds = jumpIds;
        this.jumpSequence = jumpSequence;
        this.videoJumpIds = videoJumpIds;
        this.videoJumpSequence = videoJumpSequence;
        this.videoParas = videoParas;
        this.firstThreePark = firstThreePark;
        this.secondThreePark = secondThreePark;

        this.moregame_jumpIds = moregame_jumpIds;
        this.moregame_jumpGameIds = moregame_jumpGameIds;
        this.moregame_jumpSequence = moregame_jumpSequence;
        this.gamedesc = gamedesc;
        this.minplaynum = Integer.parseInt(minplaynum);
        this.maxplaynum = Integer.parseInt(maxplaynum);
        // For gameName "abc" the key is "abc_videoPlayTimes". A null gameName gives
        // "null_videoPlayTimes", which all such entries share. The result is 0 when nothing has
        // been stored.
        this.videoPlayTimes = MMKV.defaultMMKV().decodeInt(gameName + "_videoPlayTimes", 0);
    }
}
