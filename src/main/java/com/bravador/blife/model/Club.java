package com.bravador.blife.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A club. It is handed between the club screens as a Parcelable, which keeps the club's own
 * fields; the member and notice lists come from the server each time.
 */
public class Club implements Parcelable {

	/** joinflag of the asking user, compared by ordinal */
	public enum JoinType {
		NOTJOIN, JOIN
	}

	private int id;
	private String name;
	private int hostid;
	private String banner;
	private int joinflag;
	private List<ClubMember> clubmemberlist = new ArrayList<>();
	private List<ClubNoti> clubnotilist = new ArrayList<>();

	public Club() {
	}

	protected Club(Parcel in) {
		id = in.readInt();
		name = in.readString();
		hostid = in.readInt();
		banner = in.readString();
		joinflag = in.readInt();
	}

	public static final Creator<Club> CREATOR = new Creator<Club>() {
		@Override
		public Club createFromParcel(Parcel in) {
			return new Club(in);
		}

		@Override
		public Club[] newArray(int size) {
			return new Club[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(hostid);
		dest.writeString(banner);
		dest.writeInt(joinflag);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHostid() {
		return hostid;
	}

	public void setHostid(int hostid) {
		this.hostid = hostid;
	}

	public String getBanner() {
		return banner;
	}

	public int getJoinflag() {
		return joinflag;
	}

	public List<ClubMember> getClubmemberlist() {
		return clubmemberlist;
	}

	public List<ClubNoti> getClubnotilist() {
		return clubnotilist;
	}

}
