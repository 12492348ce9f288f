package it.saw.vikyitaly.layers;

public final class R {
	public static final class drawable {
        public static final int ic_launcher=0x7f020009;
        
    }
	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060002;
        public static final int activity_vertical_margin=0x7f060003;
    }
	public static final class string {
        public static final int app_name=0x7f070007;
        public static final int apiUrl=0x7f070006;
        
        public static final int db_name=0x7f070026;
        public static final int db_tmp_name=0x7f070027;
        public static final int path_db=0x7f07004f;
    }
	public static final class style {
		public static final int AppTheme=0x7f080001;
	}
}
