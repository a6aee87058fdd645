package hnk.lib.tlb;

public final class R {
	public static final class id {
		public static final int button = 0x7f0f0044;
		public static final int editor = 0x7f0f0076;
		public static final int result = 0x7f0f0077;
		public static final int menu_settings = 0x7f0f021d;
	}
	public static final class drawable {
		public static final int ic_action_search = 0x7f020150;
		public static final int ic_launcher = 0x7f020182;
	}
	public static final class layout {
		public static final int activity_demo = 0x7f03001c;
	}
	public static final class menu {
		public static final int activity_demo = 0x7f100001;
	}
	public static final class raw {
		public static final int trie_cache = 0x7f060000;
		public static final int whole_word_cache = 0x7f060001;
	}
	public static final class string {
		public static final int app_name = 0x7f070063;
		public static final int hello_world = 0x7f07027d;
		public static final int menu_settings = 0x7f07028d;
		public static final int paste = 0x7f070290;
		public static final int start = 0x7f0701e8;
		public static final int title_activity_demo = 0x7f0702b4;
	}
	public static final class style {
		public static final int AppTheme = 0x7f0d0002;
	}
}
