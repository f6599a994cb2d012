/*
 * Provides integer ids for the library's dimension resources, such as the sp_ and space_dp_
 * families. Callers turn an id into pixels through Resources, for example getDimensionPixelSize or
 * getDimension, which apply the device's display metrics. Field order, and so id order, follows a
 * character-by-character sort of the names rather than the numbers inside them, so the ids say
 * nothing about relative size. Each value is a compile-time constant copied into the classes that
 * use it, so those classes must be rebuilt after any change here.
 */
package com.telriro.commonlib;

public final class R$dimen {
    /**
     * activity_horizontal_margin and activity_vertical_margin have consecutive ids, 2131165266 and
     * 2131165267, but consecutive ids imply nothing about their resolved sizes.
     */
    public static final int activity_horizontal_margin = 2131165266;
    public static final int activity_vertical_margin = 2131165267;
    public static final int frame_line_width = 2131165338;
    public static final int frame_padding = 2131165339;
    public static final int frame_text_size = 2131165340;
    public static final int iner_radius = 2131165348;
    /**
     * line_width and r_line_width are separate ids, 2131165352 and 2131165604, so code that reads
     * one never receives the other.
     */
    public static final int line_width = 2131165352;
    public static final int r_line_width = 2131165604;
    public static final int radius = 2131165605;
    /**
     * Within the sp_ run the ids follow string order: sp_10 is 2131165607, sp_19 is 2131165616 and
     * sp_20 follows at 2131165617.
     */
    public static final int sp_10 = 2131165607;
    public static final int sp_11 = 2131165608;
    public static final int sp_12 = 2131165609;
    public static final int sp_13 = 2131165610;
    public static final int sp_14 = 2131165611;
    public static final int sp_15 = 2131165612;
    public static final int sp_16 = 2131165613;
    public static final int sp_17 = 2131165614;
    public static final int sp_18 = 2131165615;
    public static final int sp_19 = 2131165616;
    public static final int sp_20 = 2131165617;
    public static final int sp_21 = 2131165618;
    public static final int sp_22 = 2131165619;
    public static final int sp_23 = 2131165620;
    public static final int sp_24 = 2131165621;
    public static final int sp_25 = 2131165622;
    public static final int sp_26 = 2131165623;
    public static final int sp_28 = 2131165624;
    public static final int sp_29 = 2131165625;
    /**
     * sp_3 gets 2131165626, between sp_29 at 2131165625 and sp_30 at 2131165627, because "3"
     * compares after "29" and before "30" character by character.
     */
    public static final int sp_3 = 2131165626;
    public static final int sp_30 = 2131165627;
    public static final int sp_32 = 2131165628;
    public static final int sp_34 = 2131165629;
    public static final int sp_36 = 2131165630;
    public static final int sp_38 = 2131165631;
    /**
     * sp_4 likewise lands after sp_38, and sp_40 comes next, so no sp_ id can be derived from the
     * number in its name.
     */
    public static final int sp_4 = 2131165632;
    public static final int sp_40 = 2131165633;
    public static final int sp_42 = 2131165634;
    public static final int sp_48 = 2131165635;
    public static final int sp_5 = 2131165636;
    public static final int sp_6 = 2131165637;
    public static final int sp_60 = 2131165638;
    /**
     * sp_7, then sp_8 and sp_9 close the sp_ run at 2131165641; the first space_dp_ id,
     * 2131165642, comes straight after.
     */
    public static final int sp_7 = 2131165639;
    public static final int sp_8 = 2131165640;
    public static final int sp_9 = 2131165641;
    /**
     * space_dp_0 is an entry with its own id, 2131165642, and can be passed anywhere a dimension
     * id is expected.
     */
    public static final int space_dp_0 = 2131165642;
    /**
     * space_dp_0_1 and space_dp_0_5 sort right after space_dp_0, because a name that is a prefix
     * of a longer one comes first; they take 2131165643 and 2131165644.
     */
    public static final int space_dp_0_1 = 2131165643;
    public static final int space_dp_0_5 = 2131165644;
    public static final int space_dp_1 = 2131165645;
    public static final int space_dp_10 = 2131165646;
    /**
     * space_dp_100 comes straight after space_dp_10 (2131165647 after 2131165646), and space_dp_11
     * appears only after space_dp_109, at 2131165657.
     */
    public static final int space_dp_100 = 2131165647;
    public static final int space_dp_101 = 2131165648;
    public static final int space_dp_102 = 2131165649;
    public static final int space_dp_103 = 2131165650;
    public static final int space_dp_104 = 2131165651;
    public static final int space_dp_105 = 2131165652;
    public static final int space_dp_106 = 2131165653;
    public static final int space_dp_107 = 2131165654;
    public static final int space_dp_108 = 2131165655;
    public static final int space_dp_109 = 2131165656;
    public static final int space_dp_11 = 2131165657;
    public static final int space_dp_110 = 2131165658;
    public static final int space_dp_111 = 2131165659;
    public static final int space_dp_112 = 2131165660;
    public static final int space_dp_113 = 2131165661;
    public static final int space_dp_114 = 2131165662;
    public static final int space_dp_115 = 2131165663;
    public static final int space_dp_116 = 2131165664;
    public static final int space_dp_117 = 2131165665;
    public static final int space_dp_118 = 2131165666;
    public static final int space_dp_119 = 2131165667;
    public static final int space_dp_12 = 2131165668;
    public static final int space_dp_120 = 2131165669;
    public static final int space_dp_125 = 2131165670;
    public static final int space_dp_128 = 2131165671;
    public static final int space_dp_129 = 2131165672;
    public static final int space_dp_13 = 2131165673;
    public static final int space_dp_14 = 2131165674;
    public static final int space_dp_145 = 2131165675;
    public static final int space_dp_15 = 2131165676;
    public static final int space_dp_16 = 2131165677;
    public static final int space_dp_17 = 2131165678;
    public static final int space_dp_18 = 2131165679;
    /**
     * space_dp_180, space_dp_184 and space_dp_188 fall between space_dp_18 and space_dp_19, which
     * pushes space_dp_19 to 2131165683.
     */
    public static final int space_dp_180 = 2131165680;
    public static final int space_dp_184 = 2131165681;
    public static final int space_dp_188 = 2131165682;
    public static final int space_dp_19 = 2131165683;
    /**
     * space_dp_1_5 follows space_dp_19 at 2131165684 rather than sitting next to space_dp_1, since
     * "_" sorts after every digit but "1" still sorts before "2".
     */
    public static final int space_dp_1_5 = 2131165684;
    public static final int space_dp_2 = 2131165685;
    public static final int space_dp_20 = 2131165686;
    public static final int space_dp_200 = 2131165687;
    public static final int space_dp_21 = 2131165688;
    public static final int space_dp_22 = 2131165689;
    public static final int space_dp_23 = 2131165690;
    public static final int space_dp_24 = 2131165691;
    public static final int space_dp_25 = 2131165692;
    public static final int space_dp_250 = 2131165693;
    public static final int space_dp_26 = 2131165694;
    public static final int space_dp_27 = 2131165695;
    public static final int space_dp_28 = 2131165696;
    public static final int space_dp_29 = 2131165697;
    /**
     * space_dp_2_5 follows space_dp_29 at 2131165698, by the same underscore rule.
     */
    public static final int space_dp_2_5 = 2131165698;
    public static final int space_dp_3 = 2131165699;
    public static final int space_dp_30 = 2131165700;
    public static final int space_dp_31 = 2131165701;
    public static final int space_dp_32 = 2131165702;
    public static final int space_dp_33 = 2131165703;
    public static final int space_dp_34 = 2131165704;
    public static final int space_dp_35 = 2131165705;
    public static final int space_dp_36 = 2131165706;
    public static final int space_dp_37 = 2131165707;
    /**
     * space_dp_375 sits between space_dp_37 and space_dp_38, at 2131165708.
     */
    public static final int space_dp_375 = 2131165708;
    public static final int space_dp_38 = 2131165709;
    public static final int space_dp_39 = 2131165710;
    /**
     * space_dp_3_5 comes after space_dp_39, and space_dp_4_5 below comes after space_dp_49,
     * following the same pattern.
     */
    public static final int space_dp_3_5 = 2131165711;
    public static final int space_dp_4 = 2131165712;
    public static final int space_dp_40 = 2131165713;
    public static final int space_dp_41 = 2131165714;
    public static final int space_dp_42 = 2131165715;
    public static final int space_dp_43 = 2131165716;
    public static final int space_dp_44 = 2131165717;
    public static final int space_dp_45 = 2131165718;
    public static final int space_dp_46 = 2131165719;
    public static final int space_dp_47 = 2131165720;
    public static final int space_dp_48 = 2131165721;
    public static final int space_dp_49 = 2131165722;
    public static final int space_dp_4_5 = 2131165723;
    public static final int space_dp_5 = 2131165724;
    public static final int space_dp_50 = 2131165725;
    public static final int space_dp_51 = 2131165726;
    public static final int space_dp_52 = 2131165727;
    public static final int space_dp_53 = 2131165728;
    public static final int space_dp_54 = 2131165729;
    public static final int space_dp_55 = 2131165730;
    public static final int space_dp_56 = 2131165731;
    public static final int space_dp_57 = 2131165732;
    public static final int space_dp_58 = 2131165733;
    public static final int space_dp_59 = 2131165734;
    public static final int space_dp_6 = 2131165735;
    public static final int space_dp_60 = 2131165736;
    public static final int space_dp_61 = 2131165737;
    public static final int space_dp_62 = 2131165738;
    public static final int space_dp_63 = 2131165739;
    public static final int space_dp_64 = 2131165740;
    public static final int space_dp_65 = 2131165741;
    public static final int space_dp_66 = 2131165742;
    public static final int space_dp_67 = 2131165743;
    public static final int space_dp_68 = 2131165744;
    public static final int space_dp_69 = 2131165745;
    public static final int space_dp_7 = 2131165746;
    public static final int space_dp_70 = 2131165747;
    public static final int space_dp_71 = 2131165748;
    public static final int space_dp_72 = 2131165749;
    public static final int space_dp_73 = 2131165750;
    public static final int space_dp_74 = 2131165751;
    public static final int space_dp_75 = 2131165752;
    public static final int space_dp_76 = 2131165753;
    public static final int space_dp_77 = 2131165754;
    public static final int space_dp_78 = 2131165755;
    public static final int space_dp_79 = 2131165756;
    /**
     * space_dp_8, at 2131165757, precedes space_dp_80 to space_dp_89, and space_dp_9 follows them
     * at 2131165768.
     */
    public static final int space_dp_8 = 2131165757;
    public static final int space_dp_80 = 2131165758;
    public static final int space_dp_81 = 2131165759;
    public static final int space_dp_82 = 2131165760;
    public static final int space_dp_83 = 2131165761;
    public static final int space_dp_84 = 2131165762;
    public static final int space_dp_85 = 2131165763;
    public static final int space_dp_86 = 2131165764;
    public static final int space_dp_87 = 2131165765;
    public static final int space_dp_88 = 2131165766;
    public static final int space_dp_89 = 2131165767;
    public static final int space_dp_9 = 2131165768;
    public static final int space_dp_90 = 2131165769;
    public static final int space_dp_91 = 2131165770;
    public static final int space_dp_92 = 2131165771;
    public static final int space_dp_93 = 2131165772;
    public static final int space_dp_94 = 2131165773;
    public static final int space_dp_95 = 2131165774;
    public static final int space_dp_96 = 2131165775;
    public static final int space_dp_97 = 2131165776;
    public static final int space_dp_98 = 2131165777;
    /**
     * space_dp_99 closes the list with the highest id in this class, 2131165778.
     */
    public static final int space_dp_99 = 2131165778;

    /**
     * The private constructor leaves the class with no instances, so it serves only as a namespace
     * for these constants.
     */
    private R$dimen() {
    }
}
