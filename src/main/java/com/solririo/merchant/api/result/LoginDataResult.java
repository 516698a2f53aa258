/*
 * Carries a login response whose payload sits in the inner Data object. The outer convenience
 * getters and setters for isNewDevice, member and token forward to data. They throw a
 * NullPointerException while data is null, so setData must run before any of them. Data also holds
 * role, manager, points and hotline fields, and only getFullDiscount supplies a default.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Member;

import java.io.Serializable;

public class LoginDataResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private Data data;



	public Data getData() {
		return data;
	}



	/**
	 * Forwards to data, so it fails if setData has not stored a non-null Data.
	 */
	public int getIsNewDevice() {
		return data.getIsNewDevice();
	}


	public Member getMember() {
		return data.getMember();
	}



	public String getToken() {
		return data.getToken();
	}



	public void setData(Data data) {
		this.data = data;
	}



	/**
	 * Writes through to data. It does not create a Data when none is present.
	 */
	public void setIsNewDevice(int isNewDevice) {
		data.setIsNewDevice(isNewDevice);
	}



	public void setMember(Member member) {
		data.setMember(member);
	}



	public void setToken(String token) {
		data.setToken(token);
	}





	@Override
	public String toString() {
		// Prints only data, whose own toString shows isNewDevice and member and leaves out the
		// token.
		return "LoginDataResult [data=" + data + "]";
	}



	/**
	 * This non-static inner class is tied to its enclosing LoginDataResult and is not itself
	 * Serializable.
	 */
	public class Data {
		/**
		 * Boxed Integer, so a missing value is null rather than 0.
		 */
		private Integer fullDiscount; // 满减
		private int isNewDevice;
		private Member member;
		/**
		 * The upper-case field name is kept, and setQRCode assigns it directly.
		 */
		private String QRCode;
		private String manageName;
		private String manageMobile;
		private int state;
		private int points;
		private String token;
		private int roleId;
		private String roleName;

		/**
		 * Replaces null with 100 and stores it, so the getter changes the field. For example,
		 * after setFullDiscount(null), the first call sets the field to 100 and returns 100.
		 */
		public Integer getFullDiscount() {
			if(fullDiscount == null)
				fullDiscount = 100;
			return fullDiscount;
		}

		public int getIsNewDevice() {
			return isNewDevice;
		}

		public String getManageMobile() {
			return manageMobile;
		}

		public String getManageName() {
			return manageName;
		}

		public Member getMember() {
			return member;
		}

		public int getPoints() {
			return points;
		}

		public String getQRCode() {
			return QRCode;
		}

		public int getRoleId() {
			return roleId;
		}

		public String getRoleName() {
			return roleName;
		}

		public int getState() {
			return state;
		}

		public String getToken() {
			return token;
		}

		public void setFullDiscount(Integer fullDiscount) {
			this.fullDiscount = fullDiscount;
		}

		public void setIsNewDevice(int isNewDevice) {
			this.isNewDevice = isNewDevice;
		}

		public void setManageMobile(String manageMobile) {
			this.manageMobile = manageMobile;
		}

		public void setManageName(String manageName) {
			this.manageName = manageName;
		}

		public void setMember(Member member) {
			this.member = member;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public void setQRCode(String qrCode) {
			QRCode = qrCode;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setToken(String token) {
			this.token = token;
		}

		@Override
		public String toString() {
			return "LoginData [isNewDevice=" + isNewDevice + ", member=" + member + "]";
		}

        /**
         * These three fields are public and have no accessors.
         */
        public String consumerHotline;
        public String marketMgr;
        public String marketMobile;
	}

}
