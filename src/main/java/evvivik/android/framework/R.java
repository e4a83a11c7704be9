package evvivik.android.framework;

public final class R {
    public static final class color {
        public static final int ButtonTextColor=0x7f0b000a;
        public static final int ButtonTextPressColor=0x7f0b000b;
    }
    public static final class dimen {
    	/* =================== Dessin d'un Relief SEUL =================== */
        /* dimension d'un relief seul */
        public static final int layerConfigure_background_w=0x7f080004;
        public static final int layerConfigure_background_h=0x7f080005;
        /* dimension d'un bouton joystick d'un relief seul */
        public static final int layerConfigure_button_w=0x7f080006;
        public static final int layerConfigure_button_h=0x7f080007;

        /* Default screen margins, per the Android Design guidelines. */
        public static final int activity_horizontal_margin=0x7f080002;
        public static final int activity_vertical_margin=0x7f080003;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020046;

        /* =================== Dessin d'un Relief SEUL =================== */
        /* image du relief seul */
        public static final int background_biometrique=0x7f020003;
        /* apparence des boutons joystick d'un relief seul */
        public static final int button_selector=0x7f02001a;
        public static final int popup_configure=0x7f020060;
        
        /* =================== Dessin de la navigation par menu =================== */
        public static final int ic_action_search=0x7f020042;
        
        /* =================== Dessin de la navigation par passPhrase =================== */
        /* apparence des boutons classiques d'un relief seul */
        public static final int button_passphrase=0x7f020015;
        public static final int button_passphrase_press=0x7f020016;
        public static final int notification=0x7f02005c;
        public static final int input=0x7f020052;
    }
    public static final class id {
		/* =================== choix d'un relief seul =================== */
    	public static final int relativeLayout_configBunchOfKey=0x7f0c004f;
    	public static final int timePicker_configBunchOfKey=0x7f0c0051;
    	public static final int ImageButton_cancel_configBunchOfKey=0x7f0c0052;
    	public static final int ImageButton_validate_configBunchOfKey=0x7f0c0053;
    	
    	public static final int relativeLayout_tutorialBunchOfKey=0x7f0c0055;
    	public static final int ImageButton_validate_tutorialBunchOfKey=0x7f0c0058;
    	public static final int imageView_background_configBunchOfKey=0x7f0c0050;
    	public static final int imageView_background_tutorialBunchOfKey=0x7f0c0056;
    	public static final int textView_configBunchOfKey=0x7f0c0054;
    	public static final int textView_tutorialBunchOfKey=0x7f0c0057;
    	
    	/* =================== Dessin la navigation par passPhrase =================== */
    	/* les balises du dessin */
        public static final int editTextPassPhrase=0x7f0c0007;
        public static final int editTextConfirmPassPhrase=0x7f0c0008;
        public static final int editTextUnlockPassPhrase=0x7f0c0009;
        
        /* =================== Dessin de la navigation par menu =================== */
        public static final int action_settings=0x7f0c005d;
    }
    public static final class layout {
    	
    	/* =================== Choix d'un relief seul =================== */
    	public static final int activity_bunch_of_key=0x7f030001;
    	public static final int layout_timer_session=0x7f03000f;
    	public static final int layout_tutorial=0x7f030010;
    }
    public static final class menu {
    	
    	/* =================== Choix d'un relief seul =================== */
    	public static final int bunch_of_key=0x7f0f0000;
    	public static final int tutorial=0x7f0f0004;
    }
    public static final class string {
    	
        /* =================== Navigation par passPhrase =================== */
        /* les chaines de caractères attachées à la navigation par passPhrase */
    	public static final int app_name=0x7f090020;
    	public static final int title_activity_bunch_of_key=0x7f090021;
    	public static final int passPhraseRegister=0x7f090023;
    	public static final int passPhraseConfirmeRegister=0x7f090024;
    	public static final int passPhraseUnlock=0x7f090025;
    	public static final int title_activity_tutorial=0x7f090026;
    	
    	/* test */
    	public static final int hello_world=0x7f090027;
    	
    	public static final int tutorial=0x7f090028;
    	/* =================== Navigation par menu =================== */
    	public static final int action_settings=0x7f090022;
    	
    }
    public static final class style {
        /**
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
        */
        public static final int AppBaseTheme=0x7f0a0001;

        /**
            Application theme.
            All customizations that are NOT specific to a particular API-level can go here.
        */
        public static final int AppTheme=0x7f0a0002;
    }
}
