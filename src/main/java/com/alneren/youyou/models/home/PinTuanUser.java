/*
 * Plain data holder for one participant: a master flag, nickname, join time and avatar.
 */
package com.alneren.youyou.models.home;

public class PinTuanUser {
	private boolean is_master;
	private String nickname;
	private String join_time;
	private String avatar;

	/**
	 * Nickname and avatar start as empty strings so a new or partly filled object returns "" for
	 * them. join_time still starts as null.
	 */
	public PinTuanUser() {
		this.nickname = "";
		this.avatar = "";
	}

	public boolean is_master() {
		return is_master;
	}

	public void setIs_master(boolean is_master) {
		this.is_master = is_master;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
