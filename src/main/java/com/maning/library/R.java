package com.maning.library;

public final class R {

    public static final class anim {

        public static final int m_switcher_vertical_in = 2131034133;

        public static final int m_switcher_vertical_out = 2131034134;
    }

    public static final class attr {

        public static final int switcherDefaultText = 2130772285;

        public static final int switcherRollingTime = 2130772284;

        public static final int switcherTextColor = 2130772282;

        public static final int switcherTextSize = 2130772283;
    }

    public static final class string {

        public static final int app_name = 2131230760;
    }

    public static final class styleable {

        public static final int[] SwitcherView = {2130772282, 2130772283, 2130772284, 2130772285};

        public static final int SwitcherView_switcherDefaultText = 3;

        public static final int SwitcherView_switcherRollingTime = 2;

        public static final int SwitcherView_switcherTextColor = 0;

        public static final int SwitcherView_switcherTextSize = 1;
    }
}
