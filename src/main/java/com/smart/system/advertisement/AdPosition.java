/*
 * Describes an ad slot: its ad id, fromId, width, height, ad count and theme flag. It can only be
 * created through Builder, whose build copies the builder's fields into a new instance. Only
 * fromId, width and height can be read back.
 */
package com.smart.system.advertisement;

/**
 * 广告位
 */
public class AdPosition {
    /**高度自适应*/
	public static final int AUTO_HEIGHT = -2;
	/**全屏宽度*/
	public static final int FULL_WIDTH = -1;

	private String adId;
	/**
	 * Stays "" unless setFromId is called; setFromId(null) stores null.
	 */
	private String fromId="";
	/**
	 * 广告视图宽度
	 */
	private int width;
	/**
	 * 广告视图高度
	 */
	private int height;
	/**
	 * 广告个数
	 */
	private int adCount;

	/**
	 * 是否是黑色主题
	 */
	private boolean isBlackTheme;

	private AdPosition(Builder builder) {
		adId = builder.adId;
		fromId = builder.fromId;
		width = builder.width;
		height = builder.height;
		adCount = builder.adCount;
		isBlackTheme = builder.isBlackTheme;
	}

	public String getFromId() {
		return fromId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public static class Builder {
		private String adId;
		private String fromId="";
		/**
		 * Width and height default to 0, not to FULL_WIDTH or AUTO_HEIGHT, so those sentinels
		 * apply only when set explicitly.
		 */
		private int width = 0;
		private int height = 0;
		private int adCount;
		private boolean isBlackTheme;

		/**
		 * Each call makes a new instance from the current builder values, so one builder can
		 * produce several positions.
		 */
		public AdPosition build() {
			return new AdPosition(this);
		}

		public Builder isBlackTheme(boolean isBlackTheme) {
			this.isBlackTheme = isBlackTheme;
			return this;
		}

		public Builder setAdCount(int count) {
			this.adCount = count;
			return this;
		}

		public Builder setAdId(String adId) {
			this.adId = adId;
			return this;
		}

		public Builder setFromId(String fromId) {
			this.fromId = fromId;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

	}

}
