package com.valnelor;

/**
 * Holds the view id constants for the app package, one int per id name. Every value has the form
 * 0x7F08xxxx: package byte 0x7F, type byte 0x08, and a 16-bit entry index. For example, 2131230720
 * is 0x7F080000, entry 0. Code that compares or stores these ids should treat them as opaque ints
 * and not do arithmetic on them.
 */
public final class R$id extends Object
{
	 /**
	  * The entry index goes up by exactly one per constant, in the order the names sort as
	  * strings. Adding or removing any id name therefore shifts the value of every constant after
	  * it. Any value persisted outside the process, such as in saved state, a file or a server
	  * payload, can point at a different view after a rebuild.
	  */
	 public static final int ALT = 2131230720;
	 /**
	  * Upper-case names sort before lower-case ones in this ordering, so mixed-case names such as
	  * this one and the all-caps ones above get the lowest entries.
	  */
	 public static final int Accordion = 2131230721;
	 public static final int BOTTOM_END = 2131230722;
	 public static final int BOTTOM_START = 2131230723;
	 public static final int Background2Foreground = 2131230724;
	 public static final int CTRL = 2131230725;
	 public static final int CubeIn = 2131230726;
	 public static final int Default = 2131230727;
	 public static final int DepthPage = 2131230728;
	 public static final int FUNCTION = 2131230729;
	 public static final int Fade = 2131230730;
	 public static final int FlipHorizontal = 2131230731;
	 public static final int FlipPage = 2131230732;
	 public static final int Foreground2Background = 2131230733;
	 public static final int META = 2131230734;
	 public static final int NO_DEBUG = 2131230735;
	 public static final int RotateDown = 2131230736;
	 public static final int RotateUp = 2131230737;
	 public static final int SHIFT = 2131230738;
	 public static final int SHOW_ALL = 2131230739;
	 public static final int SHOW_PATH = 2131230740;
	 public static final int SHOW_PROGRESS = 2131230741;
	 public static final int SYM = 2131230742;
	 public static final int Stack = 2131230743;
	 public static final int TOP_END = 2131230744;
	 public static final int TOP_START = 2131230745;
	 public static final int Tablet = 2131230746;
	 public static final int ZoomIn = 2131230747;
	 public static final int ZoomOut = 2131230748;
	 public static final int ZoomOutSlide = 2131230749;
	 /**
	  * The abtn_R_C names sort as text, not as numbers. Within one prefix the order is _0, _1, _10
	  * to _19, _2, _20 to _29, _3, _30, _31, _4 to _9. A neighbouring numeric value is therefore
	  * not the neighbouring column. For example, abtn_0_1 is 2131230751, but abtn_0_2 is
	  * 2131230762, eleven entries later.
	  */
	 public static final int abtn_0_0 = 2131230750;
	 public static final int abtn_0_1 = 2131230751;
	 public static final int abtn_0_10 = 2131230752;
	 public static final int abtn_0_11 = 2131230753;
	 public static final int abtn_0_12 = 2131230754;
	 public static final int abtn_0_13 = 2131230755;
	 public static final int abtn_0_14 = 2131230756;
	 public static final int abtn_0_15 = 2131230757;
	 public static final int abtn_0_16 = 2131230758;
	 public static final int abtn_0_17 = 2131230759;
	 public static final int abtn_0_18 = 2131230760;
	 public static final int abtn_0_19 = 2131230761;
	 public static final int abtn_0_2 = 2131230762;
	 public static final int abtn_0_20 = 2131230763;
	 public static final int abtn_0_21 = 2131230764;
	 public static final int abtn_0_22 = 2131230765;
	 public static final int abtn_0_23 = 2131230766;
	 public static final int abtn_0_24 = 2131230767;
	 public static final int abtn_0_25 = 2131230768;
	 public static final int abtn_0_26 = 2131230769;
	 public static final int abtn_0_27 = 2131230770;
	 public static final int abtn_0_28 = 2131230771;
	 public static final int abtn_0_29 = 2131230772;
	 public static final int abtn_0_3 = 2131230773;
	 public static final int abtn_0_30 = 2131230774;
	 public static final int abtn_0_31 = 2131230775;
	 public static final int abtn_0_4 = 2131230776;
	 public static final int abtn_0_5 = 2131230777;
	 public static final int abtn_0_6 = 2131230778;
	 public static final int abtn_0_7 = 2131230779;
	 public static final int abtn_0_8 = 2131230780;
	 public static final int abtn_0_9 = 2131230781;
	 /**
	  * The row part also sorts as text, so abtn_10 through abtn_19 come right after abtn_0 and
	  * before abtn_1. Block abtn_10 starts at 2131230782, which is 2131230750 + 32. A formula such
	  * as base + row * 32 + col breaks both on row order and on column order.
	  */
	 public static final int abtn_10_0 = 2131230782;
	 public static final int abtn_10_1 = 2131230783;
	 public static final int abtn_10_10 = 2131230784;
	 public static final int abtn_10_11 = 2131230785;
	 public static final int abtn_10_12 = 2131230786;
	 public static final int abtn_10_13 = 2131230787;
	 public static final int abtn_10_14 = 2131230788;
	 public static final int abtn_10_15 = 2131230789;
	 public static final int abtn_10_16 = 2131230790;
	 public static final int abtn_10_17 = 2131230791;
	 public static final int abtn_10_18 = 2131230792;
	 public static final int abtn_10_19 = 2131230793;
	 public static final int abtn_10_2 = 2131230794;
	 public static final int abtn_10_20 = 2131230795;
	 public static final int abtn_10_21 = 2131230796;
	 public static final int abtn_10_22 = 2131230797;
	 public static final int abtn_10_23 = 2131230798;
	 public static final int abtn_10_24 = 2131230799;
	 public static final int abtn_10_25 = 2131230800;
	 public static final int abtn_10_26 = 2131230801;
	 public static final int abtn_10_27 = 2131230802;
	 public static final int abtn_10_28 = 2131230803;
	 public static final int abtn_10_29 = 2131230804;
	 public static final int abtn_10_3 = 2131230805;
	 public static final int abtn_10_30 = 2131230806;
	 public static final int abtn_10_31 = 2131230807;
	 public static final int abtn_10_4 = 2131230808;
	 public static final int abtn_10_5 = 2131230809;
	 public static final int abtn_10_6 = 2131230810;
	 public static final int abtn_10_7 = 2131230811;
	 public static final int abtn_10_8 = 2131230812;
	 public static final int abtn_10_9 = 2131230813;
	 public static final int abtn_11_0 = 2131230814;
	 public static final int abtn_11_1 = 2131230815;
	 public static final int abtn_11_10 = 2131230816;
	 public static final int abtn_11_11 = 2131230817;
	 public static final int abtn_11_12 = 2131230818;
	 public static final int abtn_11_13 = 2131230819;
	 public static final int abtn_11_14 = 2131230820;
	 public static final int abtn_11_15 = 2131230821;
	 public static final int abtn_11_16 = 2131230822;
	 public static final int abtn_11_17 = 2131230823;
	 public static final int abtn_11_18 = 2131230824;
	 public static final int abtn_11_19 = 2131230825;
	 public static final int abtn_11_2 = 2131230826;
	 public static final int abtn_11_20 = 2131230827;
	 public static final int abtn_11_21 = 2131230828;
	 public static final int abtn_11_22 = 2131230829;
	 public static final int abtn_11_23 = 2131230830;
	 public static final int abtn_11_24 = 2131230831;
	 public static final int abtn_11_25 = 2131230832;
	 public static final int abtn_11_26 = 2131230833;
	 public static final int abtn_11_27 = 2131230834;
	 public static final int abtn_11_28 = 2131230835;
	 public static final int abtn_11_29 = 2131230836;
	 public static final int abtn_11_3 = 2131230837;
	 public static final int abtn_11_30 = 2131230838;
	 public static final int abtn_11_31 = 2131230839;
	 public static final int abtn_11_4 = 2131230840;
	 public static final int abtn_11_5 = 2131230841;
	 public static final int abtn_11_6 = 2131230842;
	 public static final int abtn_11_7 = 2131230843;
	 public static final int abtn_11_8 = 2131230844;
	 public static final int abtn_11_9 = 2131230845;
	 public static final int abtn_12_0 = 2131230846;
	 public static final int abtn_12_1 = 2131230847;
	 public static final int abtn_12_10 = 2131230848;
	 public static final int abtn_12_11 = 2131230849;
	 public static final int abtn_12_12 = 2131230850;
	 public static final int abtn_12_13 = 2131230851;
	 public static final int abtn_12_14 = 2131230852;
	 public static final int abtn_12_15 = 2131230853;
	 public static final int abtn_12_16 = 2131230854;
	 public static final int abtn_12_17 = 2131230855;
	 public static final int abtn_12_18 = 2131230856;
	 public static final int abtn_12_19 = 2131230857;
	 public static final int abtn_12_2 = 2131230858;
	 public static final int abtn_12_20 = 2131230859;
	 public static final int abtn_12_21 = 2131230860;
	 public static final int abtn_12_22 = 2131230861;
	 public static final int abtn_12_23 = 2131230862;
	 public static final int abtn_12_24 = 2131230863;
	 public static final int abtn_12_25 = 2131230864;
	 public static final int abtn_12_26 = 2131230865;
	 public static final int abtn_12_27 = 2131230866;
	 public static final int abtn_12_28 = 2131230867;
	 public static final int abtn_12_29 = 2131230868;
	 public static final int abtn_12_3 = 2131230869;
	 public static final int abtn_12_30 = 2131230870;
	 public static final int abtn_12_31 = 2131230871;
	 public static final int abtn_12_4 = 2131230872;
	 public static final int abtn_12_5 = 2131230873;
	 public static final int abtn_12_6 = 2131230874;
	 public static final int abtn_12_7 = 2131230875;
	 public static final int abtn_12_8 = 2131230876;
	 public static final int abtn_12_9 = 2131230877;
	 public static final int abtn_13_0 = 2131230878;
	 public static final int abtn_13_1 = 2131230879;
	 public static final int abtn_13_10 = 2131230880;
	 public static final int abtn_13_11 = 2131230881;
	 public static final int abtn_13_12 = 2131230882;
	 public static final int abtn_13_13 = 2131230883;
	 public static final int abtn_13_14 = 2131230884;
	 public static final int abtn_13_15 = 2131230885;
	 public static final int abtn_13_16 = 2131230886;
	 public static final int abtn_13_17 = 2131230887;
	 public static final int abtn_13_18 = 2131230888;
	 public static final int abtn_13_19 = 2131230889;
	 public static final int abtn_13_2 = 2131230890;
	 public static final int abtn_13_20 = 2131230891;
	 public static final int abtn_13_21 = 2131230892;
	 public static final int abtn_13_22 = 2131230893;
	 public static final int abtn_13_23 = 2131230894;
	 public static final int abtn_13_24 = 2131230895;
	 public static final int abtn_13_25 = 2131230896;
	 public static final int abtn_13_26 = 2131230897;
	 public static final int abtn_13_27 = 2131230898;
	 public static final int abtn_13_28 = 2131230899;
	 public static final int abtn_13_29 = 2131230900;
	 public static final int abtn_13_3 = 2131230901;
	 public static final int abtn_13_30 = 2131230902;
	 public static final int abtn_13_31 = 2131230903;
	 public static final int abtn_13_4 = 2131230904;
	 public static final int abtn_13_5 = 2131230905;
	 public static final int abtn_13_6 = 2131230906;
	 public static final int abtn_13_7 = 2131230907;
	 public static final int abtn_13_8 = 2131230908;
	 public static final int abtn_13_9 = 2131230909;
	 public static final int abtn_14_0 = 2131230910;
	 public static final int abtn_14_1 = 2131230911;
	 public static final int abtn_14_10 = 2131230912;
	 public static final int abtn_14_11 = 2131230913;
	 public static final int abtn_14_12 = 2131230914;
	 public static final int abtn_14_13 = 2131230915;
	 public static final int abtn_14_14 = 2131230916;
	 public static final int abtn_14_15 = 2131230917;
	 public static final int abtn_14_16 = 2131230918;
	 public static final int abtn_14_17 = 2131230919;
	 public static final int abtn_14_18 = 2131230920;
	 public static final int abtn_14_19 = 2131230921;
	 public static final int abtn_14_2 = 2131230922;
	 public static final int abtn_14_20 = 2131230923;
	 public static final int abtn_14_21 = 2131230924;
	 public static final int abtn_14_22 = 2131230925;
	 public static final int abtn_14_23 = 2131230926;
	 public static final int abtn_14_24 = 2131230927;
	 public static final int abtn_14_25 = 2131230928;
	 public static final int abtn_14_26 = 2131230929;
	 public static final int abtn_14_27 = 2131230930;
	 public static final int abtn_14_28 = 2131230931;
	 public static final int abtn_14_29 = 2131230932;
	 public static final int abtn_14_3 = 2131230933;
	 public static final int abtn_14_30 = 2131230934;
	 public static final int abtn_14_31 = 2131230935;
	 public static final int abtn_14_4 = 2131230936;
	 public static final int abtn_14_5 = 2131230937;
	 public static final int abtn_14_6 = 2131230938;
	 public static final int abtn_14_7 = 2131230939;
	 public static final int abtn_14_8 = 2131230940;
	 public static final int abtn_14_9 = 2131230941;
	 public static final int abtn_15_0 = 2131230942;
	 public static final int abtn_15_1 = 2131230943;
	 public static final int abtn_15_10 = 2131230944;
	 public static final int abtn_15_11 = 2131230945;
	 public static final int abtn_15_12 = 2131230946;
	 public static final int abtn_15_13 = 2131230947;
	 public static final int abtn_15_14 = 2131230948;
	 public static final int abtn_15_15 = 2131230949;
	 public static final int abtn_15_16 = 2131230950;
	 public static final int abtn_15_17 = 2131230951;
	 public static final int abtn_15_18 = 2131230952;
	 public static final int abtn_15_19 = 2131230953;
	 public static final int abtn_15_2 = 2131230954;
	 public static final int abtn_15_20 = 2131230955;
	 public static final int abtn_15_21 = 2131230956;
	 public static final int abtn_15_22 = 2131230957;
	 public static final int abtn_15_23 = 2131230958;
	 public static final int abtn_15_24 = 2131230959;
	 public static final int abtn_15_25 = 2131230960;
	 public static final int abtn_15_26 = 2131230961;
	 public static final int abtn_15_27 = 2131230962;
	 public static final int abtn_15_28 = 2131230963;
	 public static final int abtn_15_29 = 2131230964;
	 public static final int abtn_15_3 = 2131230965;
	 public static final int abtn_15_30 = 2131230966;
	 public static final int abtn_15_31 = 2131230967;
	 public static final int abtn_15_4 = 2131230968;
	 public static final int abtn_15_5 = 2131230969;
	 public static final int abtn_15_6 = 2131230970;
	 public static final int abtn_15_7 = 2131230971;
	 public static final int abtn_15_8 = 2131230972;
	 public static final int abtn_15_9 = 2131230973;
	 public static final int abtn_16_0 = 2131230974;
	 public static final int abtn_16_1 = 2131230975;
	 public static final int abtn_16_10 = 2131230976;
	 public static final int abtn_16_11 = 2131230977;
	 public static final int abtn_16_12 = 2131230978;
	 public static final int abtn_16_13 = 2131230979;
	 public static final int abtn_16_14 = 2131230980;
	 public static final int abtn_16_15 = 2131230981;
	 public static final int abtn_16_16 = 2131230982;
	 public static final int abtn_16_17 = 2131230983;
	 public static final int abtn_16_18 = 2131230984;
	 public static final int abtn_16_19 = 2131230985;
	 public static final int abtn_16_2 = 2131230986;
	 public static final int abtn_16_20 = 2131230987;
	 public static final int abtn_16_21 = 2131230988;
	 public static final int abtn_16_22 = 2131230989;
	 public static final int abtn_16_23 = 2131230990;
	 public static final int abtn_16_24 = 2131230991;
	 public static final int abtn_16_25 = 2131230992;
	 public static final int abtn_16_26 = 2131230993;
	 public static final int abtn_16_27 = 2131230994;
	 public static final int abtn_16_28 = 2131230995;
	 public static final int abtn_16_29 = 2131230996;
	 public static final int abtn_16_3 = 2131230997;
	 public static final int abtn_16_30 = 2131230998;
	 public static final int abtn_16_31 = 2131230999;
	 public static final int abtn_16_4 = 2131231000;
	 public static final int abtn_16_5 = 2131231001;
	 public static final int abtn_16_6 = 2131231002;
	 public static final int abtn_16_7 = 2131231003;
	 public static final int abtn_16_8 = 2131231004;
	 public static final int abtn_16_9 = 2131231005;
	 public static final int abtn_17_0 = 2131231006;
	 public static final int abtn_17_1 = 2131231007;
	 public static final int abtn_17_10 = 2131231008;
	 public static final int abtn_17_11 = 2131231009;
	 public static final int abtn_17_12 = 2131231010;
	 public static final int abtn_17_13 = 2131231011;
	 public static final int abtn_17_14 = 2131231012;
	 public static final int abtn_17_15 = 2131231013;
	 public static final int abtn_17_16 = 2131231014;
	 public static final int abtn_17_17 = 2131231015;
	 public static final int abtn_17_18 = 2131231016;
	 public static final int abtn_17_19 = 2131231017;
	 public static final int abtn_17_2 = 2131231018;
	 public static final int abtn_17_20 = 2131231019;
	 public static final int abtn_17_21 = 2131231020;
	 public static final int abtn_17_22 = 2131231021;
	 public static final int abtn_17_23 = 2131231022;
	 public static final int abtn_17_24 = 2131231023;
	 public static final int abtn_17_25 = 2131231024;
	 public static final int abtn_17_26 = 2131231025;
	 public static final int abtn_17_27 = 2131231026;
	 public static final int abtn_17_28 = 2131231027;
	 public static final int abtn_17_29 = 2131231028;
	 public static final int abtn_17_3 = 2131231029;
	 public static final int abtn_17_30 = 2131231030;
	 public static final int abtn_17_31 = 2131231031;
	 public static final int abtn_17_4 = 2131231032;
	 public static final int abtn_17_5 = 2131231033;
	 public static final int abtn_17_6 = 2131231034;
	 public static final int abtn_17_7 = 2131231035;
	 public static final int abtn_17_8 = 2131231036;
	 public static final int abtn_17_9 = 2131231037;
	 public static final int abtn_18_0 = 2131231038;
	 public static final int abtn_18_1 = 2131231039;
	 public static final int abtn_18_10 = 2131231040;
	 public static final int abtn_18_11 = 2131231041;
	 public static final int abtn_18_12 = 2131231042;
	 public static final int abtn_18_13 = 2131231043;
	 public static final int abtn_18_14 = 2131231044;
	 public static final int abtn_18_15 = 2131231045;
	 public static final int abtn_18_16 = 2131231046;
	 public static final int abtn_18_17 = 2131231047;
	 public static final int abtn_18_18 = 2131231048;
	 public static final int abtn_18_19 = 2131231049;
	 public static final int abtn_18_2 = 2131231050;
	 public static final int abtn_18_20 = 2131231051;
	 public static final int abtn_18_21 = 2131231052;
	 public static final int abtn_18_22 = 2131231053;
	 public static final int abtn_18_23 = 2131231054;
	 public static final int abtn_18_24 = 2131231055;
	 public static final int abtn_18_25 = 2131231056;
	 public static final int abtn_18_26 = 2131231057;
	 public static final int abtn_18_27 = 2131231058;
	 public static final int abtn_18_28 = 2131231059;
	 public static final int abtn_18_29 = 2131231060;
	 public static final int abtn_18_3 = 2131231061;
	 public static final int abtn_18_30 = 2131231062;
	 public static final int abtn_18_31 = 2131231063;
	 public static final int abtn_18_4 = 2131231064;
	 public static final int abtn_18_5 = 2131231065;
	 public static final int abtn_18_6 = 2131231066;
	 public static final int abtn_18_7 = 2131231067;
	 public static final int abtn_18_8 = 2131231068;
	 public static final int abtn_18_9 = 2131231069;
	 public static final int abtn_19_0 = 2131231070;
	 public static final int abtn_19_1 = 2131231071;
	 public static final int abtn_19_10 = 2131231072;
	 public static final int abtn_19_11 = 2131231073;
	 public static final int abtn_19_12 = 2131231074;
	 public static final int abtn_19_13 = 2131231075;
	 public static final int abtn_19_14 = 2131231076;
	 public static final int abtn_19_15 = 2131231077;
	 public static final int abtn_19_16 = 2131231078;
	 public static final int abtn_19_17 = 2131231079;
	 public static final int abtn_19_18 = 2131231080;
	 public static final int abtn_19_19 = 2131231081;
	 public static final int abtn_19_2 = 2131231082;
	 public static final int abtn_19_20 = 2131231083;
	 public static final int abtn_19_21 = 2131231084;
	 public static final int abtn_19_22 = 2131231085;
	 public static final int abtn_19_23 = 2131231086;
	 public static final int abtn_19_24 = 2131231087;
	 public static final int abtn_19_25 = 2131231088;
	 public static final int abtn_19_26 = 2131231089;
	 public static final int abtn_19_27 = 2131231090;
	 public static final int abtn_19_28 = 2131231091;
	 public static final int abtn_19_29 = 2131231092;
	 public static final int abtn_19_3 = 2131231093;
	 public static final int abtn_19_30 = 2131231094;
	 public static final int abtn_19_31 = 2131231095;
	 public static final int abtn_19_4 = 2131231096;
	 public static final int abtn_19_5 = 2131231097;
	 public static final int abtn_19_6 = 2131231098;
	 public static final int abtn_19_7 = 2131231099;
	 public static final int abtn_19_8 = 2131231100;
	 public static final int abtn_19_9 = 2131231101;
	 /**
	  * Block abtn_1 starts only after rows 10 to 19, at 2131231102. That is 2131230750 + 11 * 32,
	  * because rows 0 and 10 to 19 sort ahead of it.
	  */
	 public static final int abtn_1_0 = 2131231102;
	 public static final int abtn_1_1 = 2131231103;
	 public static final int abtn_1_10 = 2131231104;
	 public static final int abtn_1_11 = 2131231105;
	 public static final int abtn_1_12 = 2131231106;
	 public static final int abtn_1_13 = 2131231107;
	 public static final int abtn_1_14 = 2131231108;
	 public static final int abtn_1_15 = 2131231109;
	 public static final int abtn_1_16 = 2131231110;
	 public static final int abtn_1_17 = 2131231111;
	 public static final int abtn_1_18 = 2131231112;
	 public static final int abtn_1_19 = 2131231113;
	 public static final int abtn_1_2 = 2131231114;
	 public static final int abtn_1_20 = 2131231115;
	 public static final int abtn_1_21 = 2131231116;
	 public static final int abtn_1_22 = 2131231117;
	 public static final int abtn_1_23 = 2131231118;
	 public static final int abtn_1_24 = 2131231119;
	 public static final int abtn_1_25 = 2131231120;
	 public static final int abtn_1_26 = 2131231121;
	 public static final int abtn_1_27 = 2131231122;
	 public static final int abtn_1_28 = 2131231123;
	 public static final int abtn_1_29 = 2131231124;
	 public static final int abtn_1_3 = 2131231125;
	 public static final int abtn_1_30 = 2131231126;
	 public static final int abtn_1_31 = 2131231127;
	 public static final int abtn_1_4 = 2131231128;
	 public static final int abtn_1_5 = 2131231129;
	 public static final int abtn_1_6 = 2131231130;
	 public static final int abtn_1_7 = 2131231131;
	 public static final int abtn_1_8 = 2131231132;
	 public static final int abtn_1_9 = 2131231133;
	 /**
	  * Block abtn_20 starts at 2131231134, which is 2131231102 + 32, right after block abtn_1
	  * ends. Rows 2 through 9 of the abtn family, if defined, would sort after every abtn_2x row.
	  */
	 public static final int abtn_20_0 = 2131231134;
	 public static final int abtn_20_1 = 2131231135;
	 public static final int abtn_20_10 = 2131231136;
	 public static final int abtn_20_11 = 2131231137;
	 public static final int abtn_20_12 = 2131231138;
	 public static final int abtn_20_13 = 2131231139;
	 public static final int abtn_20_14 = 2131231140;
	 public static final int abtn_20_15 = 2131231141;
	 public static final int abtn_20_16 = 2131231142;
	 public static final int abtn_20_17 = 2131231143;
	 public static final int abtn_20_18 = 2131231144;
	 public static final int abtn_20_19 = 2131231145;
	 /**
	  * The constants shown end at entry index 0x01AA, which is 2131231146 - 2131230720 = 426.
	  * Entry indexes fit in 16 bits, so one type can hold at most 65536 ids before the index would
	  * run into the type byte.
	  */
	 public static final int abtn_20_2 = 2131231146;
	
	

    // ---- from R$id.2.java ----
    /**
     * Resource ID constants for views, generated by the Android build from the layout and id
     * resources. Each value packs three fields: the top byte is the package (0x7f is the app's own
     * package), the next byte is the resource type, and the low 16 bits are the entry index. For
     * example, 0x7f080352 splits into package 0x7f, type 0x08 and entry 0x0352. Code elsewhere
     * compares these values with view IDs at run time, so a value here must match the compiled
     * resource table it was generated with. Editing a number by hand breaks lookups such as
     * findViewById without any compile error.
     */

  /**
   * Entries are sorted by name as text, not by number, and each value is one more than the one
   * before it. So abtn_3_3 falls between abtn_3_29 and abtn_3_30. Adding a resource shifts the
   * values of every later name, which is why these numbers must never be stored or persisted
   * across builds.
   */
  public static final int abtn_3_27 = 0x7f080352;

  public static final int abtn_3_28 = 0x7f080353;

  public static final int abtn_3_29 = 0x7f080354;

  public static final int abtn_3_3 = 0x7f080355;

  public static final int abtn_3_30 = 0x7f080356;

  public static final int abtn_3_31 = 0x7f080357;

  public static final int abtn_3_4 = 0x7f080358;

  public static final int abtn_3_5 = 0x7f080359;

  public static final int abtn_3_6 = 0x7f08035a;

  public static final int abtn_3_7 = 0x7f08035b;

  public static final int abtn_3_8 = 0x7f08035c;

  public static final int abtn_3_9 = 0x7f08035d;

  /**
   * The abtn_N_M names form a grid of IDs, and each row N runs M from 0 to 31, giving 32 entries
   * per row. Because of the text sort, row 4 starts at abtn_4_0 with 0x7f08035e and ends at
   * abtn_4_9 with 0x7f08037d, which is 0x20 entries later.
   */
  public static final int abtn_4_0 = 0x7f08035e;

  public static final int abtn_4_1 = 0x7f08035f;

  public static final int abtn_4_10 = 0x7f080360;

  public static final int abtn_4_11 = 0x7f080361;

  public static final int abtn_4_12 = 0x7f080362;

  public static final int abtn_4_13 = 0x7f080363;

  public static final int abtn_4_14 = 0x7f080364;

  public static final int abtn_4_15 = 0x7f080365;

  public static final int abtn_4_16 = 0x7f080366;

  public static final int abtn_4_17 = 0x7f080367;

  public static final int abtn_4_18 = 0x7f080368;

  public static final int abtn_4_19 = 0x7f080369;

  public static final int abtn_4_2 = 0x7f08036a;

  public static final int abtn_4_20 = 0x7f08036b;

  public static final int abtn_4_21 = 0x7f08036c;

  public static final int abtn_4_22 = 0x7f08036d;

  public static final int abtn_4_23 = 0x7f08036e;

  public static final int abtn_4_24 = 0x7f08036f;

  public static final int abtn_4_25 = 0x7f080370;

  public static final int abtn_4_26 = 0x7f080371;

  public static final int abtn_4_27 = 0x7f080372;

  public static final int abtn_4_28 = 0x7f080373;

  public static final int abtn_4_29 = 0x7f080374;

  public static final int abtn_4_3 = 0x7f080375;

  public static final int abtn_4_30 = 0x7f080376;

  public static final int abtn_4_31 = 0x7f080377;

  public static final int abtn_4_4 = 0x7f080378;

  public static final int abtn_4_5 = 0x7f080379;

  public static final int abtn_4_6 = 0x7f08037a;

  public static final int abtn_4_7 = 0x7f08037b;

  public static final int abtn_4_8 = 0x7f08037c;

  public static final int abtn_4_9 = 0x7f08037d;

  public static final int abtn_5_0 = 0x7f08037e;

  public static final int abtn_5_1 = 0x7f08037f;

  public static final int abtn_5_10 = 0x7f080380;

  public static final int abtn_5_11 = 0x7f080381;

  public static final int abtn_5_12 = 0x7f080382;

  public static final int abtn_5_13 = 0x7f080383;

  public static final int abtn_5_14 = 0x7f080384;

  public static final int abtn_5_15 = 0x7f080385;

  public static final int abtn_5_16 = 0x7f080386;

  public static final int abtn_5_17 = 0x7f080387;

  public static final int abtn_5_18 = 0x7f080388;

  public static final int abtn_5_19 = 0x7f080389;

  public static final int abtn_5_2 = 0x7f08038a;

  public static final int abtn_5_20 = 0x7f08038b;

  public static final int abtn_5_21 = 0x7f08038c;

  public static final int abtn_5_22 = 0x7f08038d;

  public static final int abtn_5_23 = 0x7f08038e;

  public static final int abtn_5_24 = 0x7f08038f;

  public static final int abtn_5_25 = 0x7f080390;

  public static final int abtn_5_26 = 0x7f080391;

  public static final int abtn_5_27 = 0x7f080392;

  public static final int abtn_5_28 = 0x7f080393;

  public static final int abtn_5_29 = 0x7f080394;

  public static final int abtn_5_3 = 0x7f080395;

  public static final int abtn_5_30 = 0x7f080396;

  public static final int abtn_5_31 = 0x7f080397;

  public static final int abtn_5_4 = 0x7f080398;

  public static final int abtn_5_5 = 0x7f080399;

  public static final int abtn_5_6 = 0x7f08039a;

  public static final int abtn_5_7 = 0x7f08039b;

  public static final int abtn_5_8 = 0x7f08039c;

  public static final int abtn_5_9 = 0x7f08039d;

  public static final int abtn_6_0 = 0x7f08039e;

  public static final int abtn_6_1 = 0x7f08039f;

  public static final int abtn_6_10 = 0x7f0803a0;

  public static final int abtn_6_11 = 0x7f0803a1;

  public static final int abtn_6_12 = 0x7f0803a2;

  public static final int abtn_6_13 = 0x7f0803a3;

  public static final int abtn_6_14 = 0x7f0803a4;

  public static final int abtn_6_15 = 0x7f0803a5;

  public static final int abtn_6_16 = 0x7f0803a6;

  public static final int abtn_6_17 = 0x7f0803a7;

  public static final int abtn_6_18 = 0x7f0803a8;

  public static final int abtn_6_19 = 0x7f0803a9;

  public static final int abtn_6_2 = 0x7f0803aa;

  public static final int abtn_6_20 = 0x7f0803ab;

  public static final int abtn_6_21 = 0x7f0803ac;

  public static final int abtn_6_22 = 0x7f0803ad;

  public static final int abtn_6_23 = 0x7f0803ae;

  public static final int abtn_6_24 = 0x7f0803af;

  public static final int abtn_6_25 = 0x7f0803b0;

  public static final int abtn_6_26 = 0x7f0803b1;

  public static final int abtn_6_27 = 0x7f0803b2;

  public static final int abtn_6_28 = 0x7f0803b3;

  public static final int abtn_6_29 = 0x7f0803b4;

  public static final int abtn_6_3 = 0x7f0803b5;

  public static final int abtn_6_30 = 0x7f0803b6;

  public static final int abtn_6_31 = 0x7f0803b7;

  public static final int abtn_6_4 = 0x7f0803b8;

  public static final int abtn_6_5 = 0x7f0803b9;

  public static final int abtn_6_6 = 0x7f0803ba;

  public static final int abtn_6_7 = 0x7f0803bb;

  public static final int abtn_6_8 = 0x7f0803bc;

  public static final int abtn_6_9 = 0x7f0803bd;

  public static final int abtn_7_0 = 0x7f0803be;

  public static final int abtn_7_1 = 0x7f0803bf;

  public static final int abtn_7_10 = 0x7f0803c0;

  public static final int abtn_7_11 = 0x7f0803c1;

  public static final int abtn_7_12 = 0x7f0803c2;

  public static final int abtn_7_13 = 0x7f0803c3;

  public static final int abtn_7_14 = 0x7f0803c4;

  public static final int abtn_7_15 = 0x7f0803c5;

  public static final int abtn_7_16 = 0x7f0803c6;

  public static final int abtn_7_17 = 0x7f0803c7;

  public static final int abtn_7_18 = 0x7f0803c8;

  public static final int abtn_7_19 = 0x7f0803c9;

  public static final int abtn_7_2 = 0x7f0803ca;

  public static final int abtn_7_20 = 0x7f0803cb;

  public static final int abtn_7_21 = 0x7f0803cc;

  public static final int abtn_7_22 = 0x7f0803cd;

  public static final int abtn_7_23 = 0x7f0803ce;

  public static final int abtn_7_24 = 0x7f0803cf;

  public static final int abtn_7_25 = 0x7f0803d0;

  public static final int abtn_7_26 = 0x7f0803d1;

  public static final int abtn_7_27 = 0x7f0803d2;

  public static final int abtn_7_28 = 0x7f0803d3;

  public static final int abtn_7_29 = 0x7f0803d4;

  public static final int abtn_7_3 = 0x7f0803d5;

  public static final int abtn_7_30 = 0x7f0803d6;

  public static final int abtn_7_31 = 0x7f0803d7;

  public static final int abtn_7_4 = 0x7f0803d8;

  public static final int abtn_7_5 = 0x7f0803d9;

  public static final int abtn_7_6 = 0x7f0803da;

  public static final int abtn_7_7 = 0x7f0803db;

  public static final int abtn_7_8 = 0x7f0803dc;

  public static final int abtn_7_9 = 0x7f0803dd;

  public static final int abtn_8_0 = 0x7f0803de;

  public static final int abtn_8_1 = 0x7f0803df;

  public static final int abtn_8_10 = 0x7f0803e0;

  public static final int abtn_8_11 = 0x7f0803e1;

  public static final int abtn_8_12 = 0x7f0803e2;

  public static final int abtn_8_13 = 0x7f0803e3;

  public static final int abtn_8_14 = 0x7f0803e4;

  public static final int abtn_8_15 = 0x7f0803e5;

  public static final int abtn_8_16 = 0x7f0803e6;

  public static final int abtn_8_17 = 0x7f0803e7;

  public static final int abtn_8_18 = 0x7f0803e8;

  public static final int abtn_8_19 = 0x7f0803e9;

  public static final int abtn_8_2 = 0x7f0803ea;

  public static final int abtn_8_20 = 0x7f0803eb;

  public static final int abtn_8_21 = 0x7f0803ec;

  public static final int abtn_8_22 = 0x7f0803ed;

  public static final int abtn_8_23 = 0x7f0803ee;

  public static final int abtn_8_24 = 0x7f0803ef;

  public static final int abtn_8_25 = 0x7f0803f0;

  public static final int abtn_8_26 = 0x7f0803f1;

  public static final int abtn_8_27 = 0x7f0803f2;

  public static final int abtn_8_28 = 0x7f0803f3;

  public static final int abtn_8_29 = 0x7f0803f4;

  public static final int abtn_8_3 = 0x7f0803f5;

  public static final int abtn_8_30 = 0x7f0803f6;

  public static final int abtn_8_31 = 0x7f0803f7;

  public static final int abtn_8_4 = 0x7f0803f8;

  public static final int abtn_8_5 = 0x7f0803f9;

  public static final int abtn_8_6 = 0x7f0803fa;

  public static final int abtn_8_7 = 0x7f0803fb;

  public static final int abtn_8_8 = 0x7f0803fc;

  public static final int abtn_8_9 = 0x7f0803fd;

  public static final int abtn_9_0 = 0x7f0803fe;

  public static final int abtn_9_1 = 0x7f0803ff;

  public static final int abtn_9_10 = 0x7f080400;

  public static final int abtn_9_11 = 0x7f080401;

  public static final int abtn_9_12 = 0x7f080402;

  public static final int abtn_9_13 = 0x7f080403;

  public static final int abtn_9_14 = 0x7f080404;

  public static final int abtn_9_15 = 0x7f080405;

  public static final int abtn_9_16 = 0x7f080406;

  public static final int abtn_9_17 = 0x7f080407;

  public static final int abtn_9_18 = 0x7f080408;

  public static final int abtn_9_19 = 0x7f080409;

  public static final int abtn_9_2 = 0x7f08040a;

  public static final int abtn_9_20 = 0x7f08040b;

  public static final int abtn_9_21 = 0x7f08040c;

  public static final int abtn_9_22 = 0x7f08040d;

  public static final int abtn_9_23 = 0x7f08040e;

  public static final int abtn_9_24 = 0x7f08040f;

  public static final int abtn_9_25 = 0x7f080410;

  public static final int abtn_9_26 = 0x7f080411;

  public static final int abtn_9_27 = 0x7f080412;

  public static final int abtn_9_28 = 0x7f080413;

  public static final int abtn_9_29 = 0x7f080414;

  public static final int abtn_9_3 = 0x7f080415;

  public static final int abtn_9_30 = 0x7f080416;

  public static final int abtn_9_31 = 0x7f080417;

  public static final int abtn_9_4 = 0x7f080418;

  public static final int abtn_9_5 = 0x7f080419;

  public static final int abtn_9_6 = 0x7f08041a;

  public static final int abtn_9_7 = 0x7f08041b;

  public static final int abtn_9_8 = 0x7f08041c;

  public static final int abtn_9_9 = 0x7f08041d;

  /**
   * From here on the names come from other layouts and libraries in the same build. They share the
   * single id type, so their entry indexes carry on from the abtn block without a gap.
   */
  public static final int accelerate = 0x7f08041e;

  public static final int accessibility_action_clickable_span = 0x7f08041f;

  /**
   * The accessibility_custom_action_N entries cover N from 0 to 31, 32 in all. Like the abtn rows,
   * they appear in text order, so index 2 comes after 19 and before 20.
   */
  public static final int accessibility_custom_action_0 = 0x7f080420;

  public static final int accessibility_custom_action_1 = 0x7f080421;

  public static final int accessibility_custom_action_10 = 0x7f080422;

  public static final int accessibility_custom_action_11 = 0x7f080423;

  public static final int accessibility_custom_action_12 = 0x7f080424;

  public static final int accessibility_custom_action_13 = 0x7f080425;

  public static final int accessibility_custom_action_14 = 0x7f080426;

  public static final int accessibility_custom_action_15 = 0x7f080427;

  public static final int accessibility_custom_action_16 = 0x7f080428;

  public static final int accessibility_custom_action_17 = 0x7f080429;

  public static final int accessibility_custom_action_18 = 0x7f08042a;

  public static final int accessibility_custom_action_19 = 0x7f08042b;

  public static final int accessibility_custom_action_2 = 0x7f08042c;

  public static final int accessibility_custom_action_20 = 0x7f08042d;

  public static final int accessibility_custom_action_21 = 0x7f08042e;

  public static final int accessibility_custom_action_22 = 0x7f08042f;

  public static final int accessibility_custom_action_23 = 0x7f080430;

  public static final int accessibility_custom_action_24 = 0x7f080431;

  public static final int accessibility_custom_action_25 = 0x7f080432;

  public static final int accessibility_custom_action_26 = 0x7f080433;

  public static final int accessibility_custom_action_27 = 0x7f080434;

  public static final int accessibility_custom_action_28 = 0x7f080435;

  public static final int accessibility_custom_action_29 = 0x7f080436;

  public static final int accessibility_custom_action_3 = 0x7f080437;

  public static final int accessibility_custom_action_30 = 0x7f080438;

  public static final int accessibility_custom_action_31 = 0x7f080439;

  public static final int accessibility_custom_action_4 = 0x7f08043a;

  public static final int accessibility_custom_action_5 = 0x7f08043b;

  public static final int accessibility_custom_action_6 = 0x7f08043c;

  public static final int accessibility_custom_action_7 = 0x7f08043d;

  public static final int accessibility_custom_action_8 = 0x7f08043e;

  public static final int accessibility_custom_action_9 = 0x7f08043f;

  public static final int action0 = 0x7f080440;

  public static final int actionDown = 0x7f080441;

  public static final int actionDownUp = 0x7f080442;

  public static final int actionUp = 0x7f080443;

  public static final int action_bar = 0x7f080444;

  public static final int action_bar_activity_content = 0x7f080445;

  public static final int action_bar_container = 0x7f080446;

  public static final int action_bar_root = 0x7f080447;

  public static final int action_bar_spinner = 0x7f080448;

  public static final int action_bar_subtitle = 0x7f080449;

  public static final int action_bar_title = 0x7f08044a;

  public static final int action_container = 0x7f08044b;

  public static final int action_context_bar = 0x7f08044c;

  public static final int action_divider = 0x7f08044d;

  public static final int action_image = 0x7f08044e;

  public static final int action_menu_divider = 0x7f08044f;

  public static final int action_menu_presenter = 0x7f080450;

  public static final int action_mode_bar = 0x7f080451;

  public static final int action_mode_bar_stub = 0x7f080452;

  public static final int action_mode_close_button = 0x7f080453;

  public static final int action_text = 0x7f080454;

  public static final int actions = 0x7f080455;

  public static final int activity_chooser_view_content = 0x7f080456;


  public static final int activity_ht_receipt_mainLayout = 0x7f080458;


  public static final int activity_mbr_discount_main_line = 0x7f08045a;

  public static final int activity_mbr_discount_main_recycle_view = 0x7f08045b;

  public static final int activity_order_confirm_mainLayout = 0x7f08045c;

  public static final int activity_outline_intros = 0x7f08045d;

  public static final int activity_outline_intros_scroll = 0x7f08045e;

  public static final int activity_outline_operating = 0x7f08045f;

  public static final int activity_scroll = 0x7f080460;

  public static final int activity_webview_layout = 0x7f080461;

  public static final int ad_all_prods_layout = 0x7f080462;

  public static final int ad_all_prods_scroll = 0x7f080463;

  public static final int ad_all_view = 0x7f080464;

  public static final int ad_all_view_frame_layout = 0x7f080465;

  public static final int ad_cardview = 0x7f080466;

  public static final int ad_content_hot_key = 0x7f080467;

  public static final int ad_fake_shadow = 0x7f080468;

  public static final int ad_layout = 0x7f080469;

  public static final int ad_news_vertical_ad = 0x7f08046a;

  public static final int ad_status_bar_view = 0x7f08046b;

  public static final int ad_top_block = 0x7f08046c;

  public static final int add = 0x7f08046d;

  public static final int adjust_height = 0x7f08046e;

  public static final int adjust_width = 0x7f08046f;

  public static final int ads_single_img = 0x7f080470;

  public static final int ads_single_logo = 0x7f080471;

  public static final int ads_single_main_layout = 0x7f080472;

  public static final int ads_single_title = 0x7f080473;

  public static final int alertTitle = 0x7f080474;

  public static final int aligned = 0x7f080475;

  public static final int all = 0x7f080476;

  public static final int allStates = 0x7f080477;



  public static final int always = 0x7f08047a;

  public static final int amu_text = 0x7f08047b;

  public static final int android_pay = 0x7f08047c;

  public static final int android_pay_dark = 0x7f08047d;

  public static final int android_pay_light = 0x7f08047e;

  public static final int android_pay_light_with_border = 0x7f08047f;

  /**
   * This is an ID from the Compose UI library. It lives in the same table as the app's own view
   * IDs, so its number depends on every name that sorts before it.
   */
  public static final int androidx_compose_ui_view_composition_context = 0x7f080480;

  public static final int animateToEnd = 0x7f080481;

  public static final int animateToStart = 0x7f080482;

  public static final int animation_block1_1 = 0x7f080483;

  public static final int animation_block1_2 = 0x7f080484;

  public static final int animation_block1_3 = 0x7f080485;

  public static final int animation_block1_4 = 0x7f080486;

  public static final int animation_block2_1 = 0x7f080487;

  public static final int animation_block2_2 = 0x7f080488;

  public static final int animation_block2_3 = 0x7f080489;

  public static final int animation_block2_4 = 0x7f08048a;

  public static final int animation_home_block1 = 0x7f08048b;

  public static final int animation_home_block2 = 0x7f08048c;

  public static final int antiClockwise = 0x7f08048d;

  public static final int anticipate = 0x7f08048e;


  public static final int appbar = 0x7f080490;


  public static final int arc = 0x7f080492;

  public static final int arrive_desc = 0x7f080493;

  public static final int arrive_time = 0x7f080494;

  public static final int asConfigured = 0x7f080495;

  public static final int assist_clear_click = 0x7f080496;

  public static final int assist_important_text = 0x7f080497;

  public static final int assist_info_text = 0x7f080498;

  public static final int assist_note_text = 0x7f080499;

  public static final int assist_special_request = 0x7f08049a;

  public static final int assist_title = 0x7f08049b;

  public static final int assist_title_layout = 0x7f08049c;

  public static final int async = 0x7f08049d;

  public static final int at_least_tv = 0x7f08049e;

  public static final int attr_detail_address = 0x7f08049f;

  public static final int attr_detail_address_layout = 0x7f0804a0;

  public static final int attr_detail_been_to_layout = 0x7f0804a1;

  public static final int attr_detail_been_to_pic = 0x7f0804a2;

  public static final int attr_detail_been_to_tv = 0x7f0804a3;

  public static final int attr_detail_chname = 0x7f0804a4;

  public static final int attr_detail_enname = 0x7f0804a5;

  public static final int attr_detail_frn_layout = 0x7f0804a6;

  public static final int attr_detail_frn_qty = 0x7f0804a7;

  public static final int attr_detail_htf_layout = 0x7f0804a8;

  public static final int attr_detail_htf_qty = 0x7f0804a9;

  public static final int attr_detail_image_all_info_layout = 0x7f0804aa;

  public static final int attr_detail_image_qty = 0x7f0804ab;

  public static final int attr_detail_layout = 0x7f0804ac;

  public static final int attr_detail_pager = 0x7f0804ad;

  public static final int attr_detail_scrollview = 0x7f0804ae;

  public static final int attr_detail_sum_height = 0x7f0804af;

  public static final int attr_detail_tab1 = 0x7f0804b0;

  public static final int attr_detail_tab1_up = 0x7f0804b1;

  public static final int attr_detail_tab2 = 0x7f0804b2;

  public static final int attr_detail_tab2_up = 0x7f0804b3;

  public static final int attr_detail_tab3 = 0x7f0804b4;

  public static final int attr_detail_tab3_up = 0x7f0804b5;

  public static final int attr_detail_tab_indicator = 0x7f0804b6;

  public static final int attr_detail_tab_indicator_up = 0x7f0804b7;

  public static final int attr_detail_tabs_up = 0x7f0804b8;

  public static final int attr_detail_tkt_layout = 0x7f0804b9;

  public static final int attr_detail_tkt_qty = 0x7f0804ba;

  public static final int attr_detail_want_to_layout = 0x7f0804bb;

  public static final int attr_detail_want_to_pic = 0x7f0804bc;

  public static final int attr_detail_want_to_tv = 0x7f0804bd;

  public static final int attr_fake_shadow = 0x7f0804be;

  public static final int attr_fragment_detail0_layout = 0x7f0804bf;

  public static final int attr_fragment_detail0_tv = 0x7f0804c0;

  public static final int attr_fragment_detail1_addr = 0x7f0804c1;

  public static final int attr_fragment_detail1_expense = 0x7f0804c2;

  public static final int attr_fragment_detail1_expense_layout = 0x7f0804c3;

  public static final int attr_fragment_detail1_layout = 0x7f0804c4;

  public static final int attr_fragment_detail1_open = 0x7f0804c5;

  public static final int attr_fragment_detail1_open_layout = 0x7f0804c6;

  public static final int attr_fragment_detail1_tel = 0x7f0804c7;

  public static final int attr_fragment_detail1_traffic = 0x7f0804c8;

  public static final int attr_fragment_detail1_traffic_layout = 0x7f0804c9;

  public static final int attr_fragment_detail1_website = 0x7f0804ca;

  public static final int attr_fragment_detail2_layout = 0x7f0804cb;

  public static final int attr_fragment_detail2_near_layout = 0x7f0804cc;

  public static final int attr_map = 0x7f0804cd;

  public static final int attr_map_allview = 0x7f0804ce;

  public static final int attr_map_btn_view = 0x7f0804cf;

  public static final int attr_map_filter_hotel = 0x7f0804d0;

  public static final int attr_map_filter_play = 0x7f0804d1;

  public static final int attr_map_filter_restaurant = 0x7f0804d2;

  public static final int attr_map_filter_scenery = 0x7f0804d3;

  public static final int attr_map_filter_shopping = 0x7f0804d4;

  public static final int attr_map_guide_click = 0x7f0804d5;

  public static final int attr_map_traffic_click = 0x7f0804d6;

  public static final int attr_near_place_chname = 0x7f0804d7;

  public static final int attr_near_place_engname = 0x7f0804d8;

  public static final int attr_near_place_image = 0x7f0804d9;

  public static final int attraction_main_country = 0x7f0804da;

  public static final int attraction_main_desc = 0x7f0804db;

  public static final int attraction_main_image = 0x7f0804dc;

  public static final int attraction_main_layout = 0x7f0804dd;

  public static final int attraction_main_name = 0x7f0804de;

  public static final int attraction_main_tag_layout = 0x7f0804df;

  public static final int auto = 0x7f0804e0;

  public static final int autoComplete = 0x7f0804e1;

  public static final int autoCompleteToEnd = 0x7f0804e2;

  public static final int autoCompleteToStart = 0x7f0804e3;

  public static final int automatic = 0x7f0804e4;

  public static final int b2e_arr_review_btn = 0x7f0804e5;

  public static final int b2e_data_layout = 0x7f0804e6;

  public static final int b2e_data_more_layout = 0x7f0804e7;

  public static final int b2e_data_orange_text = 0x7f0804e8;

  public static final int b2e_error_back_btn = 0x7f0804e9;

  public static final int b2e_error_details_item_layout = 0x7f0804ea;

  public static final int b2e_error_details_layout = 0x7f0804eb;

  public static final int b2e_human_context = 0x7f0804ec;

  public static final int b2e_human_ok_btn = 0x7f0804ed;

  public static final int b2e_human_step_1 = 0x7f0804ee;

  public static final int b2e_human_step_1_context = 0x7f0804ef;

  public static final int b2e_human_step_1_title = 0x7f0804f0;

  public static final int b2e_human_step_2 = 0x7f0804f1;

    // ---- from R$id.3.java ----
    /**
     * Each constant is a view ID from the app's resources, used with findViewById and in layout
     * lookups. Values are compile-time constants, so code that reads them copies the number into its
     * own class. After any change to these values, every class that uses them must be rebuilt, or it
     * will look up stale IDs.
     */

    /**
     * IDs follow the Android 0xPPTTEEEE layout. For example, 2131233560 is 0x7F080B18: package
     * 0x7F, type 0x08, entry 0x0B18. Every value here shares the same package and type bytes, so
     * they differ only in the entry index.
     */
    public final static int include_ctrip_passenger_month = 2131233560;
    /**
     * Entries are sorted by name and each value is one more than the one before. For example,
     * include_ctrip_passenger_month is 2131233560 and this one is 2131233561. Adding or removing a
     * name shifts the values of every later entry.
     */
    public final static int include_ctrip_passenger_select_click = 2131233561;
    public final static int include_ctrip_passenger_select_edit = 2131233562;
    public final static int include_ctrip_passenger_select_layout = 2131233563;
    public final static int include_ctrip_passenger_select_n_edit_layout = 2131233564;
    public final static int include_ctrip_passenger_select_title = 2131233565;
    public final static int include_ctrip_passenger_sex = 2131233566;
    public final static int include_ctrip_passenger_sex_title = 2131233567;
    public final static int include_ctrip_passenger_top_line = 2131233568;
    public final static int include_ctrip_passenger_year = 2131233569;
    public final static int include_ctrip_subtitle_layout = 2131233570;
    public final static int include_ctrip_text_layout = 2131233571;
    public final static int include_ctrip_text_long_layout = 2131233572;
    public final static int include_date_zone_layout_all = 2131233573;
    public final static int include_date_zone_ll = 2131233574;
    public final static int include_filter_airline = 2131233575;
    public final static int include_filter_airline_layout = 2131233576;
    public final static int include_filter_all_click = 2131233577;
    public final static int include_filter_clean = 2131233578;
    public final static int include_filter_flow_bottom_gap = 2131233579;
    public final static int include_filter_flow_flow = 2131233580;
    public final static int include_filter_flow_layout = 2131233581;
    public final static int include_filter_layout = 2131233582;
    public final static int include_filter_max_price = 2131233583;
    public final static int include_filter_min_price = 2131233584;
    public final static int include_filter_price = 2131233585;
    public final static int include_filter_price_max = 2131233586;
    public final static int include_filter_price_min = 2131233587;
    public final static int include_filter_price_seek_layout = 2131233588;
    public final static int include_filter_price_slider_layout = 2131233589;
    public final static int include_filter_title = 2131233590;
    public final static int include_filter_traffic_for_tw = 2131233591;
    public final static int include_filter_weeken_layout = 2131233592;
    public final static int include_filter_weeken_layout_all = 2131233593;
    public final static int include_htf_order_info = 2131233594;
    public final static int include_htf_order_info_back = 2131233595;
    public final static int include_htf_order_info_go = 2131233596;
    public final static int include_htf_order_info_layout = 2131233597;
    public final static int include_htf_order_info_person = 2131233598;
    public final static int include_htf_order_info_room = 2131233599;
    public final static int include_htf_order_info_room_title = 2131233600;
    public final static int include_infant = 2131233601;
    public final static int include_mbr_identity = 2131233602;
    public final static int include_mbr_modify_country_select = 2131233603;
    public final static int include_mbr_other_passport = 2131233604;
    public final static int include_mbr_other_passport_child_layout = 2131233605;
    public final static int include_mbr_other_passport_date = 2131233606;
    public final static int include_mbr_other_passport_number = 2131233607;
    public final static int include_mbr_passport_ll = 2131233608;
    public final static int include_mbr_passport_number = 2131233609;
    public final static int include_notify_number = 2131233610;
    public final static int include_odt_discount_layout = 2131233611;
    public final static int include_odt_result_b2e_hint = 2131233612;
    public final static int include_odt_result_detail = 2131233613;
    public final static int include_odt_result_info_layout = 2131233614;
    public final static int include_odt_result_person_total = 2131233615;
    public final static int include_odt_result_person_total_layout = 2131233616;
    public final static int include_odt_result_price_total = 2131233617;
    public final static int include_odt_result_promo_hint = 2131233618;
    public final static int include_odt_result_promotion_price = 2131233619;
    public final static int include_odt_result_promotion_price_layout = 2131233620;
    public final static int include_odt_result_sale_price = 2131233621;
    public final static int include_odt_result_sale_price_layout = 2131233622;
    public final static int include_odt_result_top_space = 2131233623;
    public final static int include_odt_result_traffic_layout = 2131233624;
    public final static int include_odt_result_traffic_price = 2131233625;
    public final static int include_odt_tax = 2131233626;
    public final static int include_odt_tax_layout = 2131233627;
    public final static int include_passenger_b2e_bottom_line = 2131233628;
    public final static int include_passenger_b2e_depart = 2131233629;
    public final static int include_passenger_b2e_depart_line = 2131233630;
    public final static int include_passenger_b2e_depart_star = 2131233631;
    public final static int include_passenger_b2e_identity = 2131233632;
    public final static int include_passenger_b2e_layout = 2131233633;
    public final static int include_passenger_b2e_money = 2131233634;
    public final static int include_passenger_b2e_money_line = 2131233635;
    public final static int include_passenger_b2e_money_star = 2131233636;
    public final static int include_passenger_b2e_number = 2131233637;
    public final static int include_passenger_b2e_number_star = 2131233638;
    public final static int include_passenger_b2e_star = 2131233639;
    public final static int include_passenger_b2e_top_line = 2131233640;
    public final static int include_passenger_b2e_use = 2131233641;
    public final static int include_passenger_b2e_use_line = 2131233642;
    public final static int include_passenger_b2e_use_star = 2131233643;
    public final static int include_passenger_birthday = 2131233644;
    public final static int include_passenger_birthday_star = 2131233645;
    public final static int include_passenger_ch_family_name = 2131233646;
    public final static int include_passenger_ch_given_name = 2131233647;
    public final static int include_passenger_ch_name = 2131233648;
    public final static int include_passenger_day = 2131233649;
    public final static int include_passenger_en_family_name = 2131233650;
    public final static int include_passenger_en_given_name = 2131233651;
    public final static int include_passenger_en_msg = 2131233652;
    public final static int include_passenger_en_name = 2131233653;
    public final static int include_passenger_foreigner = 2131233654;
    public final static int include_passenger_friend_click = 2131233655;
    public final static int include_passenger_identity = 2131233656;
    public final static int include_passenger_identity_edit = 2131233657;
    public final static int include_passenger_layout = 2131233658;
    public final static int include_passenger_mbr_click = 2131233659;
    public final static int include_passenger_month = 2131233660;
    public final static int include_passenger_nationality_cn_id = 2131233661;
    public final static int include_passenger_nationality_cn_id_line = 2131233662;
    public final static int include_passenger_nationality_hk_id = 2131233663;
    public final static int include_passenger_nationality_hk_layout = 2131233664;
    public final static int include_passenger_nationality_hk_num = 2131233665;
    public final static int include_passenger_nationality_id = 2131233666;
    public final static int include_passenger_nationality_id_line = 2131233667;
    public final static int include_passenger_nationality_mpts_check_layout = 2131233668;
    public final static int include_passenger_nationality_mpts_checkbox = 2131233669;
    public final static int include_passenger_nationality_mpts_id = 2131233670;
    public final static int include_passenger_nationality_mpts_id_layout = 2131233671;
    public final static int include_passenger_nationality_mpts_num = 2131233672;
    public final static int include_passenger_nationality_text = 2131233673;
    /**
     * The gap from 2131233673 to this value is the two entries above, which keep their slots in
     * the sequence.
     */
    public final static int include_passenger_trip_box = 2131233676;
    public final static int include_passenger_trip_contact = 2131233677;
    public final static int include_passenger_trip_hint = 2131233678;
    public final static int include_passenger_trip_phone = 2131233679;
    public final static int include_passenger_trip_view = 2131233680;
    public final static int include_passenger_type = 2131233681;
    public final static int include_passenger_year = 2131233682;
    public final static int include_pmt_b2e_depart = 2131233683;
    public final static int include_pmt_b2e_depart_line = 2131233684;
    public final static int include_pmt_b2e_depart_line_input = 2131233685;
    public final static int include_pmt_b2e_depart_star = 2131233686;
    public final static int include_pmt_b2e_identity = 2131233687;
    public final static int include_pmt_b2e_layout = 2131233688;
    public final static int include_pmt_b2e_money = 2131233689;
    public final static int include_pmt_b2e_money_input = 2131233690;
    public final static int include_pmt_b2e_money_line = 2131233691;
    public final static int include_pmt_b2e_money_star = 2131233692;
    public final static int include_pmt_b2e_number = 2131233693;
    public final static int include_pmt_b2e_number_inpute = 2131233694;
    public final static int include_pmt_b2e_number_star = 2131233695;
    public final static int include_pmt_b2e_star = 2131233696;
    public final static int include_pmt_b2e_title = 2131233697;
    public final static int include_pmt_b2e_top_line = 2131233698;
    public final static int include_pmt_b2e_use = 2131233699;
    public final static int include_pmt_b2e_use_line = 2131233700;
    public final static int include_pmt_b2e_use_star = 2131233701;
    public final static int include_results_list_apponly_layout = 2131233702;
    public final static int include_results_list_apponly_tv = 2131233703;
    public final static int include_ticket_passenger_address_code = 2131233704;
    public final static int include_ticket_passenger_address_content = 2131233705;
    public final static int include_ticket_passenger_address_title = 2131233706;
    public final static int include_ticket_passenger_ch_family_name = 2131233707;
    public final static int include_ticket_passenger_ch_name = 2131233708;
    public final static int include_ticket_passenger_ch_name_title = 2131233709;
    public final static int include_ticket_passenger_eh_family_name = 2131233710;
    public final static int include_ticket_passenger_eh_name = 2131233711;
    public final static int include_ticket_passenger_eh_name_title = 2131233712;
    public final static int include_ticket_passenger_sex = 2131233713;
    public final static int include_ticket_passenger_sex_title = 2131233714;
    public final static int include_ticket_passenger_star = 2131233715;
    public final static int include_view = 2131233716;
    public final static int include_view_ad_banner_grid_price_layout = 2131233717;
    public final static int include_view_ad_sec_item_more = 2131233718;
    /**
     * Names sort with underscores before letters, so "include_view..." comes before "included" and
     * "info".
     */
    public final static int included = 2131233719;
    public final static int info = 2131233720;
    public final static int info_bottom_sheet_layout = 2131233721;
    public final static int informSession = 2131233722;
    public final static int inline = 2131233723;
    public final static int input_field_multi_dropdown = 2131233724;
    public final static int input_field_multi_number = 2131233725;
    public final static int input_field_multi_passenger_date = 2131233726;
    public final static int input_field_multi_passenger_day = 2131233727;
    public final static int input_field_multi_passenger_desc = 2131233728;
    public final static int input_field_multi_passenger_hour = 2131233729;
    public final static int input_field_multi_passenger_month = 2131233730;
    public final static int input_field_multi_passenger_second = 2131233731;
    public final static int input_field_multi_passenger_time = 2131233732;
    public final static int input_field_multi_passenger_year = 2131233733;
    public final static int input_field_multi_text = 2131233734;
    public final static int input_field_multi_title = 2131233735;
    public final static int input_field_single_dropdown = 2131233736;
    public final static int input_field_single_number = 2131233737;
    public final static int input_field_single_passenger_date = 2131233738;
    public final static int input_field_single_passenger_day = 2131233739;
    public final static int input_field_single_passenger_hour = 2131233740;
    public final static int input_field_single_passenger_month = 2131233741;
    public final static int input_field_single_passenger_second = 2131233742;
    public final static int input_field_single_passenger_time = 2131233743;
    public final static int input_field_single_passenger_year = 2131233744;
    public final static int input_field_single_text = 2131233745;
    public final static int input_field_single_title = 2131233746;
    public final static int input_ticket_passenger_desc = 2131233747;
    public final static int inspection_slot_table_set = 2131233748;
    public final static int intro_details = 2131233749;
    public final static int intro_img_def = 2131233750;
    public final static int intro_relative = 2131233751;
    public final static int invisible = 2131233752;
    public final static int inward = 2131233753;
    public final static int italic = 2131233754;
    /**
     * Generic names like item1 to item4 are shared by every layout that declares them, so a lookup
     * returns the first match found in the searched view tree.
     */
    public final static int item1 = 2131233755;
    public final static int item2 = 2131233756;
    public final static int item3 = 2131233757;
    public final static int item4 = 2131233758;
    public final static int item_home_index = 2131233759;
    public final static int item_home_member = 2131233760;
    public final static int item_home_order = 2131233761;
    public final static int item_home_store = 2131233762;
    public final static int item_multiple_days = 2131233763;
    public final static int item_multiple_img = 2131233764;
    public final static int item_multiple_price = 2131233765;
    public final static int item_multiple_type = 2131233766;
    public final static int item_multiple_unit = 2131233767;
    public final static int item_refresh = 2131233768;
    /**
     * Constants with library-style names occupy this same ID space as the app's own views.
     * Renaming one changes the values of the entries that sort after it, just as for app IDs.
     */
    public final static int item_touch_helper_previous_elevation = 2131233769;
    public final static int iv_photo = 2131233770;
    public final static int jumpToEnd = 2131233771;
    public final static int jumpToStart = 2131233772;
    public final static int keyword_desc = 2131233773;
    public final static int keyword_name = 2131233774;
    public final static int labeled = 2131233775;
    public final static int large = 2131233776;
    public final static int layout = 2131233777;
    public final static int layout_fragment = 2131233778;
    /**
     * Case matters in the sort. Names starting with "lbl" followed by an uppercase letter come
     * before "lbl_" because uppercase letters have lower character codes than the underscore.
     */
    public final static int lblListHeader_left = 2131233779;
    public final static int lblListHeader_mid = 2131233780;
    public final static int lblListHeader_right = 2131233781;
    public final static int lbl_list_header = 2131233782;
    public final static int lbl_list_item = 2131233783;
    public final static int leader_board_back_bg = 2131233784;
    public final static int leader_board_back_btn = 2131233785;
    public final static int leader_board_list_layout = 2131233786;
    public final static int leader_board_status_high = 2131233787;
    public final static int leader_board_subtitle = 2131233788;
    public final static int leader_board_title = 2131233789;
    public final static int left = 2131233790;
    public final static int leftToRight = 2131233791;
    public final static int legacy = 2131233792;
    public final static int light = 2131233793;
    public final static int line1 = 2131233794;
    public final static int line3 = 2131233795;
    public final static int linear = 2131233796;
    public final static int linearLayout = 2131233797;
    public final static int linearLayout3 = 2131233798;
    public final static int linearLayoutTargetUserList = 2131233799;
    public final static int liner_main_destination = 2131233800;
    public final static int liner_main_destination_click = 2131233801;
    public final static int liner_main_local_city = 2131233802;
    public final static int liner_main_local_city_click = 2131233803;
    public final static int liner_main_search = 2131233804;
    public final static int liner_main_sign_up_status = 2131233805;
    public final static int listMode = 2131233806;
    public final static int list_air_select_img = 2131233807;
    public final static int list_air_select_subtitle = 2131233808;
    public final static int list_air_select_subtitle_vertical = 2131233809;
    public final static int list_air_select_title = 2131233810;
    public final static int list_basic_title = 2131233811;
    public final static int list_frn_fragment_gifts_name = 2131233812;
    public final static int list_item = 2131233813;
    public final static int list_order_customer_service_layout = 2131233814;
    public final static int list_order_customer_service_text = 2131233815;
    public final static int list_order_layout = 2131233816;
    public final static int list_order_line = 2131233817;
    public final static int list_order_number = 2131233818;
    public final static int list_order_payment_text = 2131233819;
    public final static int list_order_prod_desc = 2131233820;
    public final static int list_order_spacing = 2131233821;
    public final static int list_order_spare_button = 2131233822;
    public final static int list_order_spare_line = 2131233823;
    public final static int list_order_subtitle_one = 2131233824;
    public final static int list_order_subtitle_two = 2131233825;
    public final static int list_order_tag = 2131233826;
    public final static int list_order_unread = 2131233827;
    public final static int list_style_button = 2131233828;
    public final static int list_ticket_tag_single = 2131233829;
    public final static int ll_main_container = 2131233830;
    public final static int lnr_index_all_view_frame_layout = 2131233831;
    public final static int lnr_index_cruise_botton_layout = 2131233832;
    public final static int loading = 2131233833;
    public final static int loading_bar = 2131233834;
    public final static int loading_status = 2131233836;
    public final static int location_name_content = 2131233838;
    /**
     * The skipped values 2131233835, 2131233837, 2131233839 and 2131233840 belong to the entries
     * above, so this one stays at its position in the sequence.
     */
    public final static int logo_only = 2131233841;
    public final static int ltr = 2131233842;
    public final static int mail_view = 2131233843;
    public final static int main_btns = 2131233846;
    public final static int main_img = 2131233847;
    public final static int map = 2131233848;
    public final static int map_icon_layout = 2131233849;
    /**
     * The numbering continues across the unset entries above. 2131233850 is the slot between
     * map_icon_layout and masked.
     */
    public final static int masked = 2131233851;
    public final static int match_constraint = 2131233852;
    public final static int match_parent = 2131233853;
    public final static int material = 2131233854;
    public final static int material_clock_display = 2131233855;
    public final static int material_clock_face = 2131233856;
    public final static int material_clock_hand = 2131233857;
    public final static int material_clock_period_am_button = 2131233858;
    public final static int material_clock_period_pm_button = 2131233859;
    public final static int material_clock_period_toggle = 2131233860;
    public final static int material_hour_text_input = 2131233861;
    public final static int material_hour_tv = 2131233862;
    public final static int material_label = 2131233863;
    public final static int material_minute_text_input = 2131233864;
    public final static int material_minute_tv = 2131233865;
    public final static int material_textinput_timepicker = 2131233866;
    public final static int material_timepicker_cancel_button = 2131233867;
    public final static int material_timepicker_container = 2131233868;
    public final static int material_timepicker_edit_text = 2131233869;
    public final static int material_timepicker_mode_button = 2131233870;
    public final static int material_timepicker_ok_button = 2131233871;
    public final static int material_timepicker_view = 2131233872;
    public final static int material_value_index = 2131233873;
    /**
     * The values from 2131233874 to 2131233880 belong to the surrounding mbrOrder entries, so this
     * entry keeps the number that matches its sorted position.
     */
    public final static int mbrOrdersLayout = 2131233876;
    public final static int mbrOrdersTabLayout = 2131233881;
    public final static int mbrOrdersTabShadow = 2131233882;
    /**
     * A name that starts with a digit after the prefix, like "17life", sorts before "b2e" because
     * digits have lower character codes than letters.
     */
    public final static int mbr_17life_btn = 2131233883;
    public final static int mbr_17life_layout = 2131233884;
    public final static int mbr_17life_status = 2131233885;
    public final static int mbr_17life_tv = 2131233886;
    public final static int mbr_b2e_allview = 2131233887;
    public final static int mbr_b2e_change_code_btn = 2131233888;
    public final static int mbr_b2e_change_code_btn_loading = 2131233889;
    public final static int mbr_b2e_code = 2131233890;
    public final static int mbr_b2e_empid = 2131233891;
    public final static int mbr_b2e_logo = 2131233892;
    public final static int mbr_b2e_remover_code_btn = 2131233893;
    public final static int mbr_b2e_remover_code_btn_loading = 2131233894;
    public final static int mbr_b2e_space = 2131233895;
    public final static int mbr_b2e_status_0_layout = 2131233896;
    /**
     * "status_123" sorts before "status_1" because "2" has a lower character code than "_". Code
     * that assumes numeric order here will get the order wrong.
     */
    public final static int mbr_b2e_status_123_layout = 2131233897;
    public final static int mbr_b2e_status_1_layout = 2131233898;
    public final static int mbr_b2e_status_2_layout = 2131233899;
    public final static int mbr_b2f_info_layout = 2131233900;
    public final static int mbr_b2f_info_pic = 2131233901;
    public final static int mbr_b2f_info_text = 2131233902;
    public final static int mbr_b2f_info_word = 2131233903;
    public final static int mbr_b2f_setting = 2131233904;
    public final static int mbr_collection_cardview = 2131233905;
    public final static int mbr_collection_description = 2131233906;
    public final static int mbr_collection_expire_description = 2131233907;
    public final static int mbr_collection_img = 2131233908;
    public final static int mbr_collection_is_expire = 2131233909;
    public final static int mbr_collection_results_layout = 2131233910;
    public final static int mbr_collection_results_options = 2131233911;
    public final static int mbr_collection_results_options_bg = 2131233912;
    public final static int mbr_collection_results_options_layout = 2131233913;
    public final static int mbr_collection_results_prod_type_options = 2131233914;
    public final static int mbr_collection_results_prod_type_options_layout = 2131233915;
    public final static int mbr_collection_results_prod_type_tab = 2131233916;
    public final static int mbr_collection_results_recycler = 2131233917;
    public final static int mbr_collection_results_tab = 2131233918;
    public final static int mbr_collection_results_tabs = 2131233919;
    public final static int mbr_collection_swiperefresh = 2131233920;
    public final static int mbr_collection_title = 2131233921;
    public final static int mbr_company_name = 2131233922;
    public final static int mbr_company_no = 2131233923;
    public final static int mbr_coupon_all_layout = 2131233924;
    public final static int mbr_df_transfer_receipt_layout = 2131233925;
    public final static int mbr_discount_bottom = 2131233926;
    public final static int mbr_discount_detail_info = 2131233927;
    public final static int mbr_discount_detail_layout = 2131233928;
    public final static int mbr_discount_detail_name = 2131233929;
    public final static int mbr_discount_detail_tabelayout = 2131233930;
    public final static int mbr_discount_detail_time = 2131233931;
    public final static int mbr_discount_detail_use_condition = 2131233932;
    public final static int mbr_discount_detail_use_prod = 2131233933;
    public final static int mbr_discount_list = 2131233934;
    public final static int mbr_download_img = 2131233935;
    public final static int mbr_electronic_date = 2131233936;
    public final static int mbr_electronic_layout = 2131233937;
    public final static int mbr_electronic_not_use = 2131233938;
    public final static int mbr_electronic_title = 2131233939;
    public final static int mbr_emoney_search_layout = 2131233940;
    public final static int mbr_esunbank_card_info_date = 2131233941;
    public final static int mbr_esunbank_card_info_date_title = 2131233942;
    public final static int mbr_esunbank_card_info_dot_1 = 2131233943;
    public final static int mbr_esunbank_card_info_dot_2 = 2131233944;
    public final static int mbr_esunbank_card_info_dot_3 = 2131233945;
    public final static int mbr_esunbank_card_info_dot_4 = 2131233946;
    public final static int mbr_esunbank_card_info_layout = 2131233947;
    public final static int mbr_esunbank_card_info_num = 2131233948;
    public final static int mbr_esunbank_card_info_num_title = 2131233949;
    /**
     * With evaluation entries at the end and the collection, discount and esunbank IDs above them,
     * the next value in the sequence after 2131233949 is 2131233950.
     */

    // ---- from R$id.4.java ----
    /**
     * Every constant here is an Android resource id of the form 0xPPTTEEEE: package byte, type byte,
     * then entry index. For example, 2131233953 is 0x7F080CA1, which is package 0x7F (the app), type
     * 0x08 (the id type used in this class) and entry 0x0CA1.
     */

    /**
     * This is the first value shown, entry 0x0CA1. Each following line is exactly one higher, so
     * the value of any name can be checked from its distance to this line.
     */
    public static final int mbr_evaluation_score = 2131233953;
    public static final int mbr_evaluation_score_layout = 2131233954;
    public static final int mbr_evaluation_status = 2131233955;
    public static final int mbr_evaluation_subtitle = 2131233956;
    public static final int mbr_evaluation_title = 2131233957;
    public static final int mbr_ez_login_allview = 2131233958;
    public static final int mbr_ez_login_btn = 2131233959;
    public static final int mbr_ez_login_btn_loading = 2131233960;
    public static final int mbr_ez_login_btn_text = 2131233961;
    public static final int mbr_ez_login_pw_allview = 2131233962;
    public static final int mbr_ez_login_subtitle = 2131233963;
    public static final int mbr_ez_login_title = 2131233964;
    /**
     * An id only names a view; the name itself gives it no behaviour. Any visual effect, such as a
     * shadow, comes from the layout that declares the id.
     */
    public static final int mbr_fake_shadow = 2131233965;
    public static final int mbr_feedback_add_pic_layout = 2131233966;
    public static final int mbr_feedback_opinion_edit = 2131233967;
    public static final int mbr_feedback_pic_layout = 2131233968;
    public static final int mbr_fl_info_recyclerview = 2131233969;
    public static final int mbr_fl_seat_member_layout = 2131233970;
    public static final int mbr_fl_seat_member_name = 2131233971;
    public static final int mbr_fl_seat_member_number = 2131233972;
    public static final int mbr_friend_add_allview = 2131233973;
    public static final int mbr_friend_add_btn = 2131233974;
    public static final int mbr_friend_delete_btn = 2131233975;
    public static final int mbr_friend_list = 2131233976;
    public static final int mbr_friend_list_all = 2131233977;
    public static final int mbr_friend_modify_btn = 2131233978;
    public static final int mbr_jointo_zip_area = 2131233979;
    public static final int mbr_jointo_zip_city = 2131233980;
    public static final int mbr_level_amount = 2131233981;
    public static final int mbr_level_amount_line = 2131233982;
    public static final int mbr_level_card_bg = 2131233983;
    public static final int mbr_level_card_img = 2131233984;
    public static final int mbr_level_crown = 2131233985;
    public static final int mbr_level_date_range = 2131233986;
    public static final int mbr_level_deadline_img = 2131233987;
    public static final int mbr_level_emoney_img = 2131233988;
    public static final int mbr_level_emoney_percent = 2131233989;
    public static final int mbr_level_emoney_text_layout = 2131233990;
    public static final int mbr_level_exp = 2131233991;
    public static final int mbr_level_expiration = 2131233992;
    public static final int mbr_level_plan = 2131233993;
    public static final int mbr_level_record_date = 2131233994;
    public static final int mbr_level_record_date_desc = 2131233995;
    public static final int mbr_level_record_img = 2131233996;
    public static final int mbr_level_record_layout = 2131233997;
    public static final int mbr_level_record_level = 2131233998;
    public static final int mbr_level_record_level_desc = 2131233999;
    public static final int mbr_level_record_ribbon = 2131234000;
    public static final int mbr_level_record_shadow = 2131234001;
    public static final int mbr_level_record_status = 2131234002;
    public static final int mbr_level_scrollview = 2131234003;
    public static final int mbr_level_special_hint = 2131234004;
    public static final int mbr_level_special_ribbon = 2131234005;
    /**
     * The digits in these names are part of the identifier. Renumbering them renames the resource,
     * and every layout and lookup using the old name must change with it.
     */
    public static final int mbr_level_step_002_price = 2131234006;
    public static final int mbr_level_step_003_price = 2131234007;
    public static final int mbr_level_text = 2131234008;
    public static final int mbr_level_text_layout = 2131234009;
    public static final int mbr_login_allview = 2131234010;
    public static final int mbr_login_confirm_email = 2131234011;
    public static final int mbr_login_confirm_end_guideline = 2131234012;
    public static final int mbr_login_confirm_phone = 2131234013;
    public static final int mbr_login_confirm_start_guideline = 2131234014;
    public static final int mbr_login_confirm_subtitle1 = 2131234015;
    public static final int mbr_login_confirm_subtitle2 = 2131234016;
    public static final int mbr_login_confirm_title = 2131234017;
    public static final int mbr_login_facebook = 2131234018;
    public static final int mbr_login_go_add = 2131234019;
    public static final int mbr_login_go_login = 2131234020;
    public static final int mbr_login_google = 2131234021;
    public static final int mbr_login_line = 2131234022;
    public static final int mbr_main_b2e = 2131234023;
    public static final int mbr_main_b2e_tag = 2131234024;
    public static final int mbr_main_btn_all_view = 2131234025;
    public static final int mbr_main_emoney = 2131234026;
    public static final int mbr_main_emoney_big_click = 2131234027;
    public static final int mbr_main_emoney_layout = 2131234028;
    public static final int mbr_main_esun_click = 2131234029;
    public static final int mbr_main_evaluation = 2131234030;
    public static final int mbr_main_friend_add_layout = 2131234031;
    public static final int mbr_main_friend_modify_layout = 2131234032;
    public static final int mbr_main_friends = 2131234033;
    public static final int mbr_main_game_history = 2131234034;
    public static final int mbr_main_game_history_new_prize_layout = 2131234035;
    public static final int mbr_main_game_history_text = 2131234036;
    public static final int mbr_main_gray_space = 2131234037;
    public static final int mbr_main_info_all_layout = 2131234038;
    public static final int mbr_main_info_layout = 2131234039;
    public static final int mbr_main_info_manager = 2131234040;
    public static final int mbr_main_layout = 2131234041;
    public static final int mbr_main_level_intro = 2131234042;
    public static final int mbr_main_line_at_layout = 2131234043;
    public static final int mbr_main_login_logout = 2131234044;
    public static final int mbr_main_login_logout_text = 2131234045;
    public static final int mbr_main_member_layout = 2131234046;
    public static final int mbr_main_modify_mail_layout = 2131234047;
    public static final int mbr_main_modify_mail_text = 2131234048;
    public static final int mbr_main_modify_mail_verify = 2131234049;
    public static final int mbr_main_modify_mail_verify_img = 2131234050;
    public static final int mbr_main_modify_memberinfo = 2131234051;
    public static final int mbr_main_modify_memberinfo_text = 2131234052;
    public static final int mbr_main_modify_no_value_layout = 2131234053;
    public static final int mbr_main_modify_password = 2131234054;
    public static final int mbr_main_modify_password_layout = 2131234055;
    public static final int mbr_main_modify_phone_layout = 2131234056;
    public static final int mbr_main_modify_phone_text = 2131234057;
    public static final int mbr_main_modify_phone_verify = 2131234058;
    public static final int mbr_main_modify_phone_verify_img = 2131234059;
    public static final int mbr_main_modify_scroll_view = 2131234060;
    public static final int mbr_main_news_layout = 2131234061;
    public static final int mbr_main_news_text_slider_layout = 2131234062;
    public static final int mbr_main_news_title = 2131234063;
    public static final int mbr_main_pic = 2131234064;
    public static final int mbr_main_pic_all_view = 2131234065;
    public static final int mbr_main_report_question = 2131234066;
    public static final int mbr_main_rule = 2131234067;
    public static final int mbr_main_setting = 2131234068;
    public static final int mbr_main_social = 2131234069;
    public static final int mbr_main_social_layout = 2131234070;
    public static final int mbr_main_subscribe_switch = 2131234071;
    public static final int mbr_main_subscribe_switch_layout = 2131234072;
    public static final int mbr_main_tab_layout = 2131234073;
    public static final int mbr_main_take_pic = 2131234074;
    public static final int mbr_main_top_info_layout = 2131234075;
    public static final int mbr_main_visitor_info_text = 2131234076;
    public static final int mbr_main_welcome_text = 2131234077;
    public static final int mbr_modify_addr_hint = 2131234078;
    public static final int mbr_modify_address = 2131234079;
    public static final int mbr_modify_allview = 2131234080;
    public static final int mbr_modify_contact_method_layout = 2131234081;
    public static final int mbr_modify_hint_tel = 2131234082;
    public static final int mbr_modify_layout = 2131234083;
    public static final int mbr_modify_modify_btn = 2131234084;
    public static final int mbr_modify_scrollview = 2131234085;
    public static final int mbr_modify_select_zip = 2131234086;
    public static final int mbr_modify_tel = 2131234087;
    public static final int mbr_modify_tel_area_code = 2131234088;
    public static final int mbr_modify_tel_ext = 2131234089;
    public static final int mbr_modify_tel_layout = 2131234090;
    public static final int mbr_news_data_view = 2131234091;
    public static final int mbr_news_layout = 2131234092;
    public static final int mbr_news_no_order = 2131234093;
    public static final int mbr_normal_layout = 2131234094;
    public static final int mbr_not_login_order_layout = 2131234095;
    /**
     * These names use the spelling "oder", and layouts must use the same spelling. Correcting it
     * in one place only breaks the link between the layout and this constant.
     */
    public static final int mbr_oder_buttons_layout = 2131234096;
    public static final int mbr_oder_download_cancel_layout = 2131234097;
    public static final int mbr_oder_download_layout = 2131234098;
    public static final int mbr_oder_nps = 2131234099;
    public static final int mbr_oder_passenger_contract_view = 2131234100;
    public static final int mbr_oder_passenger_details_view = 2131234101;
    public static final int mbr_oder_passenger_payment_view = 2131234102;
    public static final int mbr_oder_passenger_snapshot_view = 2131234103;
    public static final int mbr_oder_payment_container = 2131234104;
    public static final int mbr_order_detail_layout = 2131234105;
    public static final int mbr_order_detail_rules_layout = 2131234106;
    public static final int mbr_order_message_add_layout = 2131234107;
    public static final int mbr_order_message_allview = 2131234108;
    public static final int mbr_order_message_date = 2131234109;
    public static final int mbr_order_message_layout = 2131234110;
    public static final int mbr_order_message_name = 2131234111;
    public static final int mbr_order_message_no_layout = 2131234112;
    public static final int mbr_order_message_pic = 2131234113;
    public static final int mbr_order_message_sale = 2131234114;
    public static final int mbr_order_message_send = 2131234115;
    public static final int mbr_order_message_send_loading = 2131234116;
    public static final int mbr_order_message_text = 2131234117;
    public static final int mbr_order_pay_btn = 2131234118;
    public static final int mbr_order_pay_btn_safe_gap = 2131234119;
    public static final int mbr_order_payment_main = 2131234120;
    public static final int mbr_order_payment_scroll = 2131234121;
    public static final int mbr_order_payment_total_layout = 2131234122;
    public static final int mbr_order_payment_total_price = 2131234123;
    public static final int mbr_order_payment_total_title = 2131234124;
    public static final int mbr_order_recs_item_code_name = 2131234125;
    public static final int mbr_order_recs_item_cust_name = 2131234126;
    public static final int mbr_order_recs_item_date = 2131234127;
    public static final int mbr_order_recs_item_payment_amount = 2131234128;
    public static final int mbr_order_result_announcement = 2131234129;
    public static final int mbr_order_result_announcement_title = 2131234130;
    public static final int mbr_order_rules_desc = 2131234131;
    public static final int mbr_order_rules_title = 2131234132;
    public static final int mbr_order_tab_shadow = 2131234133;
    public static final int mbr_orders_layout = 2131234134;
    public static final int mbr_orders_list = 2131234135;
    public static final int mbr_orders_list_layout = 2131234136;
    public static final int mbr_orders_list_swiperefresh = 2131234137;
    public static final int mbr_orders_pager = 2131234138;
    public static final int mbr_orders_tab1 = 2131234139;
    public static final int mbr_orders_tab2 = 2131234140;
    public static final int mbr_orders_tab3 = 2131234141;
    public static final int mbr_orders_tab_indicator = 2131234142;
    public static final int mbr_orders_tab_layout = 2131234143;
    public static final int mbr_plan_layout = 2131234144;
    public static final int mbr_publish_valnelor_host = 2131234145;
    public static final int mbr_qrcode_code = 2131234146;
    public static final int mbr_qrcode_image = 2131234147;
    public static final int mbr_qrcode_layout = 2131234148;
    /**
     * Ids are case-sensitive, so this mixed-case name must match the layout attribute letter for
     * letter.
     */
    public static final int mbr_qrcode_seqNo = 2131234149;
    public static final int mbr_qrcode_time = 2131234150;
    public static final int mbr_quick_navigation_status_bar = 2131234151;
    public static final int mbr_quick_register_allview = 2131234152;
    public static final int mbr_quick_register_btn = 2131234153;
    public static final int mbr_quick_register_data_layout = 2131234154;
    public static final int mbr_quick_register_desc = 2131234155;
    public static final int mbr_quick_register_id = 2131234156;
    public static final int mbr_quick_register_password = 2131234157;
    public static final int mbr_quick_register_pw_visible = 2131234158;
    public static final int mbr_quick_register_setpw_layout = 2131234159;
    public static final int mbr_quick_register_setpw_one_edt = 2131234160;
    public static final int mbr_quick_register_setpw_one_img = 2131234161;
    public static final int mbr_quick_register_setpw_two_edt = 2131234162;
    public static final int mbr_quick_register_setpw_two_img = 2131234163;
    public static final int mbr_quick_register_subtitle = 2131234164;
    public static final int mbr_quick_register_text = 2131234165;
    public static final int mbr_quick_register_title = 2131234166;
    public static final int mbr_quick_register_verification_desc = 2131234167;
    public static final int mbr_quick_register_verification_edit = 2131234168;
    public static final int mbr_quick_register_verification_layout = 2131234169;
    public static final int mbr_receipt_info_list_layout = 2131234170;
    public static final int mbr_receipt_info_scroll_view = 2131234171;
    public static final int mbr_register_layout = 2131234172;
    public static final int mbr_replace_content = 2131234173;
    public static final int mbr_replace_pic_change_open_album = 2131234174;
    public static final int mbr_replace_pic_content = 2131234175;
    public static final int mbr_replace_pic_open_from_camera = 2131234176;
    public static final int mbr_replace_pic_open_from_social = 2131234177;
    public static final int mbr_replace_pic_open_from_social_ll = 2131234178;
    public static final int mbr_replace_pic_space_view = 2131234179;
    public static final int mbr_replace_space_view = 2131234180;
    public static final int mbr_reset_change_number_text = 2131234181;
    public static final int mbr_reset_number_allview = 2131234182;
    public static final int mbr_reset_number_btn = 2131234183;
    public static final int mbr_reset_number_btn_loading = 2131234184;
    public static final int mbr_reset_number_btn_text = 2131234185;
    public static final int mbr_reset_number_change_to_normal_login = 2131234186;
    public static final int mbr_reset_number_data_layout = 2131234187;
    public static final int mbr_reset_number_id = 2131234188;
    public static final int mbr_reset_number_subtitle = 2131234189;
    public static final int mbr_reset_number_title = 2131234190;
    public static final int mbr_reset_number_verification_desc = 2131234191;
    public static final int mbr_reset_number_verification_edit = 2131234192;
    public static final int mbr_reset_number_verification_layout = 2131234193;
    public static final int mbr_reset_other_msg = 2131234194;
    public static final int mbr_scroll_view = 2131234195;
    public static final int mbr_seat_layout = 2131234196;
    public static final int mbr_seat_member_botton = 2131234197;
    public static final int mbr_seat_member_layout = 2131234198;
    public static final int mbr_seat_member_line = 2131234199;
    public static final int mbr_second_layout = 2131234200;
    public static final int mbr_setting_about = 2131234201;
    public static final int mbr_setting_arrow = 2131234202;
    public static final int mbr_setting_button = 2131234203;
    public static final int mbr_setting_clear_memory = 2131234204;
    public static final int mbr_setting_clear_memory_tv = 2131234205;
    public static final int mbr_setting_clear_search = 2131234206;
    /**
     * This name and the next ones sort in plain character order. That is why the single-letter
     * name comes right before the longer name that shares its prefix.
     */
    public static final int mbr_setting_l = 2131234207;
    public static final int mbr_setting_library = 2131234208;
    public static final int mbr_setting_location = 2131234209;
    public static final int mbr_setting_location_subTitle = 2131234210;
    public static final int mbr_setting_location_switch = 2131234211;
    public static final int mbr_setting_location_title = 2131234212;
    public static final int mbr_setting_login = 2131234213;
    public static final int mbr_setting_login_view = 2131234214;
    public static final int mbr_setting_push = 2131234215;
    public static final int mbr_setting_push_subTitle = 2131234216;
    public static final int mbr_setting_push_switch = 2131234217;
    public static final int mbr_setting_push_title = 2131234218;
    public static final int mbr_setting_s = 2131234219;
    public static final int mbr_setting_screen = 2131234220;
    public static final int mbr_setting_screen_subTitle = 2131234221;
    public static final int mbr_setting_screen_switch = 2131234222;
    public static final int mbr_setting_screen_title = 2131234223;
    public static final int mbr_setting_share = 2131234224;
    public static final int mbr_setting_status_bar = 2131234225;
    public static final int mbr_setting_subtitle = 2131234226;
    public static final int mbr_setting_switch_layout = 2131234227;
    public static final int mbr_setting_title = 2131234228;
    public static final int mbr_setting_version = 2131234229;
    public static final int mbr_social_account_binding_login_btn = 2131234230;
    public static final int mbr_social_account_binding_login_btn_loading = 2131234231;
    public static final int mbr_social_account_binding_login_btn_text = 2131234232;
    public static final int mbr_social_account_binding_login_id = 2131234233;
    public static final int mbr_social_account_binding_password = 2131234234;
    public static final int mbr_social_account_binding_pw_visible = 2131234235;
    public static final int mbr_social_login_all_view = 2131234236;
    /**
     * This spelling is also an identifier that layouts must match exactly.
     */
    public static final int mbr_social_login_check_binnding = 2131234237;
    public static final int mbr_social_login_check_creat = 2131234238;
    public static final int mbr_visitor_order_btn = 2131234239;
    /**
     * From here on, the names are mostly not prefixed with the app's own feature names. Names
     * shared with library layouts resolve to this same single value, because all ids are merged
     * into one table for the package.
     */
    public static final int media_actions = 2131234240;
    public static final int menu_item_create_profile_done = 2131234241;
    public static final int menu_item_openchat_next = 2131234242;
    public static final int message = 2131234243;
    public static final int message_dialog_title = 2131234244;
    public static final int middle = 2131234245;
    public static final int min = 2131234246;
    public static final int min_price_desc_content = 2131234247;
    public static final int min_price_desc_layout = 2131234248;
    public static final int mini = 2131234249;
    public static final int minus_btn = 2131234250;
    public static final int monochrome = 2131234251;
    public static final int month = 2131234252;
    public static final int month_grid = 2131234253;
    public static final int month_navigation_bar = 2131234254;
    public static final int month_navigation_fragment_toggle = 2131234255;
    public static final int month_navigation_next = 2131234256;
    public static final int month_navigation_previous = 2131234257;
    public static final int month_title = 2131234258;
    public static final int more = 2131234259;
    public static final int more_image = 2131234260;
    public static final int motion_base = 2131234261;
    public static final int msg_layout = 2131234262;
    /**
     * The mtrl_ names match ids that Material Components layouts and code refer to. Renaming or
     * removing one stops that library code from finding its views.
     */
    public static final int mtrl_anchor_parent = 2131234263;
    public static final int mtrl_calendar_day_selector_frame = 2131234264;
    public static final int mtrl_calendar_days_of_week = 2131234265;
    public static final int mtrl_calendar_frame = 2131234266;
    public static final int mtrl_calendar_main_pane = 2131234267;
    public static final int mtrl_calendar_months = 2131234268;
    public static final int mtrl_calendar_selection_frame = 2131234269;
    public static final int mtrl_calendar_text_input_frame = 2131234270;
    public static final int mtrl_calendar_year_selector_frame = 2131234271;
    public static final int mtrl_card_checked_layer_id = 2131234272;
    public static final int mtrl_child_content_container = 2131234273;
    public static final int mtrl_internal_children_alpha_tag = 2131234274;
    public static final int mtrl_motion_snapshot_view = 2131234275;
    public static final int mtrl_picker_fullscreen = 2131234276;
    public static final int mtrl_picker_header = 2131234277;
    public static final int mtrl_picker_header_selection_text = 2131234278;
    public static final int mtrl_picker_header_title_and_selection = 2131234279;
    public static final int mtrl_picker_header_toggle = 2131234280;
    public static final int mtrl_picker_text_input_date = 2131234281;
    public static final int mtrl_picker_text_input_range_end = 2131234282;
    public static final int mtrl_picker_text_input_range_start = 2131234283;
    public static final int mtrl_picker_title_text = 2131234284;
    public static final int mtrl_view_tag_bottom_padding = 2131234285;
    public static final int multiply = 2131234286;
    public static final int nameEditText = 2131234287;
    public static final int nameMaxTextView = 2131234288;
    public static final int name_divider = 2131234289;
    public static final int nav_view = 2131234290;
    /**
     * The navigation_bar_item_ names are the same kind of entry: library views look them up by
     * exactly these names.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131234291;
    public static final int navigation_bar_item_icon_container = 2131234292;
    public static final int navigation_bar_item_icon_view = 2131234293;
    public static final int navigation_bar_item_labels_group = 2131234294;
    public static final int navigation_bar_item_large_label_view = 2131234295;
    public static final int navigation_bar_item_small_label_view = 2131234296;
    public static final int navigation_header_container = 2131234297;
    public static final int navigation_status_bar = 2131234298;
    public static final int network_image_view = 2131234299;
    /**
     * Short generic names such as never, none, on and off are ids the same as any other entry.
     * They share one namespace with every other id, so the same name cannot be declared twice with
     * different meanings.
     */
    public static final int never = 2131234300;
    public static final int neverCompleteToEnd = 2131234301;
    public static final int neverCompleteToStart = 2131234302;
    public static final int never_display = 2131234303;
    public static final int noScroll = 2131234304;
    public static final int noState = 2131234305;
    public static final int no_data = 2131234306;
    public static final int no_project = 2131234307;
    public static final int no_value_layout = 2131234308;
    public static final int none = 2131234309;
    public static final int normal = 2131234310;
    public static final int north = 2131234311;
    public static final int notification_background = 2131234312;
    public static final int notification_main_column = 2131234313;
    public static final int notification_main_column_container = 2131234314;
    public static final int null_space = 2131234315;
    public static final int odt_order_result_title = 2131234316;
    public static final int odt_price_info_layout = 2131234317;
    public static final int odt_price_info_ok_btn = 2131234318;
    public static final int off = 2131234319;
    public static final int ok_btn = 2131234320;
    public static final int okbtn = 2131234321;
    public static final int on = 2131234322;
    /**
     * Names spelled like listener or callback members are still plain int ids. They are typically
     * used as keys for view tags rather than as ids of inflated views.
     */
    public static final int onAttachStateChangeListener = 2131234323;
    public static final int onDateChanged = 2131234324;
    public static final int onInterceptTouchReturnSwipe = 2131234325;
    public static final int one_search_place_view = 2131234326;
    public static final int open_graph = 2131234327;
    public static final int operating_content = 2131234328;
    public static final int operating_doc = 2131234329;
    public static final int operating_line = 2131234330;
    public static final int operating_title = 2131234331;
    public static final int options1 = 2131234332;
    public static final int options2 = 2131234333;
    public static final int options3 = 2131234334;
    public static final int optionsBg = 2131234335;
    public static final int optionsInnerLl = 2131234336;
    public static final int optionsLl = 2131234337;
    public static final int optionspicker = 2131234338;
    public static final int order_bottom_detail_image = 2131234339;
    public static final int order_bottom_detail_layout = 2131234340;
    public static final int order_bottom_detail_prompt_layout = 2131234341;
    /**
     * This is the last value shown, entry 0x0E26, which is 389 entries after the first. All of
     * them sit in the same type byte, 0x08.
     */
    public static final int order_bottom_discount_desc = 2131234342;

    // ---- from R$id.5.java ----
    /**
     * View ids for the app package, one int per android:id in the layouts. Each value packs package,
     * type and entry as 0xPPTTEEEE. For example, 2131231831 is 0x7F080457: package 0x7F, type 0x08,
     * entry 0x0457. Layouts and code look views up by these exact numbers, so a hand-edited value no
     * longer matches any inflated view, and lookups for it find nothing.
     */

    /**
     * Values rise with the names in alphabetical order, with gaps where entries are not listed
     * here. Numbers are handed out per build, so code must refer to the field and never store or
     * compare against a literal id across builds.
     */
    public static final int activity_empty_add_view = 2131231831;
    public static final int activity_info = 2131231833;
    /**
     * allView and all_view are separate resources with distinct ids. A view found under one is not
     * found under the other.
     */
    public static final int allView = 2131231864;
    public static final int all_view = 2131231865;
    public static final int app_tag = 2131231887;
    public static final int apply_tv = 2131231889;
    public static final int back_img = 2131231995;
    public static final int bankName_tv = 2131231997;
    public static final int block_title = 2131232264;
    public static final int bottom_block_desc = 2131232271;
    public static final int bottom_btn_gap = 2131232272;
    public static final int bottom_fake = 2131232279;
    public static final int bottom_gap = 2131232280;
    public static final int bottom_sheet = 2131232282;
    public static final int bottom_sheet_bg_view = 2131232285;
    public static final int bottom_sheet_close_img = 2131232286;
    public static final int bottom_sheet_title = 2131232305;
    public static final int calendar_date = 2131232339;
    public static final int calendar_layout = 2131232346;
    public static final int calendar_tip = 2131232348;
    public static final int cardview = 2131232364;
    public static final int close_img = 2131232417;
    public static final int coin_history_rv = 2131232420;
    /**
     * Some entries, such as the gaps, dividers and fake views, only mark views in layouts, but
     * they still need a unique id like any other entry.
     */
    public static final int default_gap = 2131232524;
    public static final int desc = 2131232529;
    public static final int desc_content = 2131232530;
    public static final int detail_content = 2131232543;
    public static final int detail_content_scroll = 2131232544;
    public static final int discount_indicator = 2131232610;
    public static final int discount_indicator_tab_1 = 2131232612;
    public static final int discount_indicator_tab_2 = 2131232613;
    public static final int discount_indicator_tab_3 = 2131232614;
    public static final int discount_pager = 2131232631;
    public static final int discount_recyclerview = 2131232632;
    public static final int discount_type_tv = 2131232639;
    public static final int expires_content = 2131232688;
    public static final int expires_layout = 2131232689;
    public static final int eztoolbar = 2131232691;
    public static final int fastBackBtn = 2131232697;
    public static final int fastLl = 2131232698;
    public static final int filterBtn2 = 2131232716;
    public static final int filterClear2 = 2131232718;
    public static final int filterTab2Fl = 2131232720;
    public static final int filterTab3DistanceFl = 2131232721;
    public static final int filterTab3Inner = 2131232723;
    public static final int gift_list_rv = 2131233332;
    public static final int gift_name = 2131233333;
    public static final int grayLine = 2131233346;
    public static final int green_calendar_back = 2131233350;
    public static final int green_calendar_back_date = 2131233351;
    public static final int green_calendar_back_month = 2131233352;
    public static final int green_calendar_back_text = 2131233353;
    public static final int green_calendar_go = 2131233354;
    public static final int green_calendar_go_date = 2131233355;
    public static final int green_calendar_go_month = 2131233356;
    public static final int green_calendar_go_text = 2131233357;
    public static final int hotKeyItemBg = 2131233446;
    public static final int hotKeyLl = 2131233447;
    public static final int hotel_name = 2131233448;
    public static final int hotel_people_click_right = 2131233449;
    public static final int hotel_people_hint = 2131233451;
    public static final int hotel_room = 2131233452;
    public static final int hotel_room_click_view = 2131233453;
    public static final int hsr_virt_back_time_select = 2131233495;
    public static final int hsr_virt_error = 2131233497;
    public static final int hsr_virt_go_time_select = 2131233498;
    public static final int hsr_virt_go_title_select = 2131233501;
    public static final int hsr_virt_layout = 2131233502;
    public static final int hsr_virt_next = 2131233505;
    public static final int hsr_virt_ok_btn = 2131233506;
    public static final int hsr_virt_pre = 2131233507;
    public static final int hsr_virt_select_back_times_layout = 2131233508;
    public static final int hsr_virt_select_btn = 2131233509;
    public static final int hsr_virt_select_go_times_layout = 2131233510;
    public static final int hsr_virt_subtitle = 2131233511;
    public static final int hsr_virt_train_layout = 2131233513;
    public static final int html_content_ll = 2131233518;
    public static final int img_curve = 2131233533;
    public static final int img_frame_layout = 2131233535;
    public static final int includeSlider = 2131233539;
    public static final int include_passenger_sex = 2131233674;
    public static final int include_passenger_title = 2131233675;
    public static final int loading_layout = 2131233835;
    public static final int location_bottom_sheet_layout = 2131233837;
    public static final int location_rootview = 2131233839;
    public static final int location_scroll = 2131233840;
    public static final int mainBtnBlockLine1 = 2131233844;
    public static final int mainBtnBlockLine2 = 2131233845;
    public static final int map_layout = 2131233850;
    public static final int maxRedeemPrice_tv = 2131233874;
    public static final int mbrOrderPager = 2131233875;
    public static final int mbrOrdersTab1 = 2131233877;
    public static final int mbrOrdersTab2 = 2131233878;
    public static final int mbrOrdersTab3 = 2131233879;
    public static final int mbrOrdersTabIndicator = 2131233880;
    public static final int mbr_evaluation_cardview = 2131233950;
    public static final int mbr_evaluation_description = 2131233951;
    public static final int mbr_evaluation_img = 2131233952;
    public static final int visa_main_passport_view = 2131235950;
    public static final int visa_main_scroll = 2131235951;
    public static final int visa_main_top_card_view = 2131235952;
    public static final int visa_main_top_img = 2131235953;
    public static final int visa_main_visa = 2131235954;
    public static final int visa_main_visa_items = 2131235955;
    public static final int visa_main_visa_items_flow = 2131235956;
    public static final int visa_main_visa_more = 2131235957;
    public static final int visa_main_visa_view = 2131235958;
    public static final int visa_main_visafree = 2131235959;
    public static final int visa_order_contact_allview = 2131235960;
    public static final int visa_order_contact_ok_btn = 2131235961;
    public static final int visa_order_contact_relativelayout = 2131235962;
    public static final int visa_order_coupon_date_hint_text = 2131235963;
    public static final int visa_order_date = 2131235964;
    public static final int visa_order_date_img = 2131235965;
    public static final int visa_order_date_text = 2131235966;
    public static final int visa_order_date_title = 2131235967;
    public static final int visa_order_item_days = 2131235968;
    public static final int visa_order_item_name = 2131235969;
    public static final int visa_order_remark = 2131235970;
    public static final int visa_order_title = 2131235971;
    public static final int visa_passenger_allview = 2131235972;
    public static final int visa_passenger_layout = 2131235973;
    public static final int visa_result_recycler_view = 2131235974;
    public static final int visa_result_tags_view = 2131235975;
    public static final int visible = 2131235976;
    /**
     * Besides the layout ids, this class also holds ids used as view tag keys, such as this one
     * and wrapped_composition_tag. Passing the wrong constant to a tag lookup returns a different
     * tag, or none, without any error.
     */
    public static final int visible_removing_fragment_view_tag = 2131235977;
    public static final int visitor_member_info_layout = 2131235978;
    public static final int visitor_order_img = 2131235979;
    public static final int visitor_order_login = 2131235980;
    public static final int visitor_order_subtitle = 2131235981;
    public static final int visitor_order_title = 2131235982;
    public static final int web_check_btn = 2131235983;
    public static final int web_view = 2131235984;
    public static final int web_view_status_bar = 2131235985;
    public static final int web_view_status_bar_shadow = 2131235986;
    public static final int webview = 2131235987;
    public static final int welcome_anim_bear = 2131235988;
    public static final int welcome_anim_bear_word = 2131235989;
    public static final int welcome_anim_pass = 2131235990;
    public static final int welcome_anim_santaclaus = 2131235991;
    public static final int welcome_anim_santaclaus_word = 2131235992;
    public static final int welcome_anim_snowman = 2131235993;
    public static final int welcome_anim_snowman_word = 2131235994;
    public static final int welcome_falling_container = 2131235995;
    /**
     * Short names such as west, wide, wrap and year share the same id space as the app's own
     * views. Every name maps to exactly one number however generic it is.
     */
    public static final int west = 2131235996;
    public static final int wide = 2131235997;
    public static final int window = 2131235998;
    public static final int withText = 2131235999;
    public static final int withinBounds = 2131236000;
    public static final int wrap = 2131236001;
    public static final int wrap_content = 2131236002;
    public static final int wrap_content_constrained = 2131236003;
    public static final int wrapped_composition_tag = 2131236004;
    public static final int x_left = 2131236005;
    public static final int x_right = 2131236006;
    public static final int year = 2131236007;
    /**
     * This is the highest id listed. Any new entry sorted after it would take the next number,
     * 2131236009.
     */
    public static final int zero_corner_chip = 2131236008;

    // declared here, assigned in the static block below
    public static final int order_bottom_ok_btn;
    public static final int order_bottom_total_price;
    public static final int order_by_distance;
    public static final int order_by_distance_line;
    public static final int order_info_coupon;
    public static final int peopleTv;
    public static final int photo_content_ll;
    public static final int photo_scroll;
    public static final int plan_bottom_btn;
    public static final int plan_bottom_btn_cardview;
    public static final int plan_content1;
    public static final int plan_content1_layout;
    public static final int plan_content2;
    public static final int plan_content2_layout;
    public static final int plan_content_cardview;
    public static final int plan_content_tips;
    public static final int plan_subtitle;
    public static final int plan_title;
    public static final int pmt_result_add_calendar;
    public static final int pmt_result_back_home;
    public static final int pmt_result_bottom_space;
    public static final int pmt_result_desc_gray;
    public static final int pmt_result_divide_line;
    public static final int pmt_result_icon;
    public static final int pmt_result_message;
    public static final int pmt_result_order_detail;
    public static final int pmt_result_order_list;
    public static final int pmt_result_pay_button;
    public static final int pmt_result_pay_button_layout;
    public static final int pmt_result_pay_limit_orange;
    public static final int pmt_result_price;
    public static final int pmt_result_title;
    public static final int prodNameTv;
    public static final int prod_desc_ll;
    public static final int prod_focus_block;
    public static final int prod_focus_bottom_line;
    public static final int prod_focus_content;
    public static final int prod_item_all_view;
    public static final int prod_item_btn;
    public static final int prod_item_check;
    public static final int prod_item_ez_price;
    public static final int prod_item_market_price;
    public static final int prod_item_market_price_layout;
    public static final int prod_item_name;
    public static final int prod_item_promo;
    public static final int prod_name;
    public static final int prod_promo_bottom_gap;
    public static final int prod_promo_layout;
    public static final int prod_promo_text;
    public static final int prod_time;
    public static final int prod_time_flow_layout;
    public static final int prod_title;
    public static final int prod_title_bottom_gap;
    public static final int project_bottom_sheet_layout;
    public static final int project_check;
    public static final int project_clear_btn;
    public static final int project_detail_block;
    public static final int project_detail_content;
    public static final int project_detail_exclude_block;
    public static final int project_detail_exclude_content;
    public static final int project_detail_focus_block;
    public static final int project_detail_focus_content;
    public static final int project_detail_include_block;
    public static final int project_detail_include_content;
    public static final int project_detail_project_name;
    public static final int project_detail_scroll;
    public static final int project_item_content;
    public static final int project_name;
    public static final int project_ok_button;
    public static final int project_promo;
    public static final int project_qty_block;
    public static final int project_qty_content;
    public static final int project_tag_layout;
    public static final int project_time_block;
    public static final int project_title;
    public static final int question_content;
    public static final int required_star;
    public static final int resultRv;
    public static final int roomOkBtn;
    public static final int roomRv;
    public static final int seat_bottom_sheet_click;
    public static final int seat_bottom_sheet_item_layout;
    public static final int seat_info_sheet_item_background;
    public static final int seat_info_sheet_item_desc;
    public static final int seat_info_sheet_item_img;
    public static final int send_coin;
    public static final int shizue_ad_switch;
    public static final int shizue_allview;
    public static final int shizue_app_version;
    public static final int shizue_clear_session;
    public static final int shizue_custno_text;
    public static final int shizue_decode_custno_text;
    public static final int shizue_decode_role_text;
    public static final int shizue_deeplink_edittext;
    public static final int shizue_deeplink_open;
    public static final int shizue_domain_current_text;
    public static final int shizue_domain_edittext;
    public static final int shizue_domain_open;
    public static final int shizue_domain_reset;
    public static final int shizue_logout;
    public static final int shizue_role_text;
    public static final int shizue_session_sign_text;
    public static final int shizue_session_sign_visitor_text;
    public static final int shizue_session_text;
    public static final int shizue_session_visitor_text;
    public static final int shizue_static_server_current_text;
    public static final int shizue_static_server_edittext;
    public static final int shizue_static_server_open;
    public static final int shizue_static_server_reset;
    public static final int shizue_url_edittext;
    public static final int shizue_url_open;
    public static final int tab1;
    public static final int tab2;
    public static final int tab3;
    public static final int tabLayout;
    public static final int tab_block;
    public static final int tab_bottom_sheet_layout;
    public static final int ticketMapView;
    public static final int ticket_filter2_indicator;
    public static final int ticket_filter2_indicator_layout;
    public static final int ticket_filter2_tab_content;
    public static final int ticket_filter2_view_pager;
    public static final int ticket_hsr_main_bottom_sheet_layout;
    public static final int ticket_hsr_prod_bottom_detail_layout;
    public static final int ticket_pager_tab;
    public static final int ticket_pager_tab_up;
    public static final int ticket_passenger_allview;
    public static final int ticket_passenger_btn;
    public static final int ticket_passenger_layout;
    public static final int ticket_passenger_required;
    public static final int ticket_prod_fake_shadow;
    public static final int ticket_prod_location_content;
    public static final int ticket_prod_location_more;
    public static final int ticket_prod_location_single_content_layout;
    public static final int ticket_prod_location_single_layout;
    public static final int ticket_prod_location_single_title;
    public static final int ticket_prod_no;
    public static final int ticket_prod_pager;
    public static final int ticket_prod_scrollview;
    public static final int ticket_prod_tab_indicator;
    public static final int ticket_prod_top_view;
    public static final int ticket_prod_utab_indicator;
    public static final int ticket_results_tabs_up;
    public static final int title_tv;
    public static final int tkt_hsr_prod_list;
    public static final int tkt_results_layout;
    public static final int toolbar_card_View;
    public static final int toolbar_keyword_fake;
    public static final int toolbar_text_input_layout;
    public static final int toolbar_title;
    public static final int top_gap;
    public static final int total_coin;
    public static final int total_coin_info;
    public static final int total_coin_title;
    public static final int view_tkt_hsr_question_layout;
    public static final int visa_count_minus_btn;
    public static final int visa_count_plus_btn;
    public static final int visa_count_qty;
    public static final int visa_main_isic;
    public static final int visa_main_passport;
    public static final int visa_main_passport_items;
    public static final int visa_main_passport_items_flow;
    static {
        // These ids are set in the static initializer rather than in the field declaration. Fields
        // set this way are not compile-time constants, so callers read them at class
        // initialization instead of inlining them, and they cannot be used as switch case labels.
        // Their values still fall inside the same increasing sequence as the declared fields,
        // which starts at 2131234071 here.
        order_bottom_ok_btn = 2131234343;
        order_bottom_total_price = 2131234345;
        order_by_distance = 2131234346;
        order_by_distance_line = 2131234347;
        order_info_coupon = 2131234399;
        peopleTv = 2131234584;
        photo_content_ll = 2131234592;
        photo_scroll = 2131234593;
        plan_bottom_btn = 2131234598;
        plan_bottom_btn_cardview = 2131234599;
        plan_content1 = 2131234600;
        plan_content1_layout = 2131234601;
        plan_content2 = 2131234602;
        plan_content2_layout = 2131234603;
        plan_content_cardview = 2131234604;
        plan_content_tips = 2131234605;
        plan_subtitle = 2131234606;
        plan_title = 2131234607;
        pmt_result_add_calendar = 2131234627;
        pmt_result_back_home = 2131234628;
        pmt_result_bottom_space = 2131234629;
        pmt_result_desc_gray = 2131234630;
        pmt_result_divide_line = 2131234631;
        pmt_result_icon = 2131234632;
        pmt_result_message = 2131234633;
        pmt_result_order_detail = 2131234634;
        pmt_result_order_list = 2131234635;
        pmt_result_pay_button = 2131234636;
        pmt_result_pay_button_layout = 2131234637;
        pmt_result_pay_limit_orange = 2131234638;
        pmt_result_price = 2131234639;
        pmt_result_title = 2131234640;
        prodNameTv = 2131234667;
        prod_desc_ll = 2131234668;
        prod_focus_block = 2131234671;
        prod_focus_bottom_line = 2131234672;
        prod_focus_content = 2131234673;
        prod_item_all_view = 2131234674;
        prod_item_btn = 2131234675;
        prod_item_check = 2131234676;
        prod_item_ez_price = 2131234677;
        prod_item_market_price = 2131234678;
        prod_item_market_price_layout = 2131234679;
        prod_item_name = 2131234680;
        prod_item_promo = 2131234681;
        prod_name = 2131234682;
        prod_promo_bottom_gap = 2131234683;
        prod_promo_layout = 2131234684;
        prod_promo_text = 2131234685;
        prod_time = 2131234696;
        prod_time_flow_layout = 2131234697;
        prod_title = 2131234698;
        prod_title_bottom_gap = 2131234699;
        project_bottom_sheet_layout = 2131234708;
        project_check = 2131234709;
        project_clear_btn = 2131234710;
        project_detail_block = 2131234712;
        project_detail_content = 2131234713;
        project_detail_exclude_block = 2131234714;
        project_detail_exclude_content = 2131234715;
        project_detail_focus_block = 2131234716;
        project_detail_focus_content = 2131234717;
        project_detail_include_block = 2131234718;
        project_detail_include_content = 2131234719;
        project_detail_project_name = 2131234720;
        project_detail_scroll = 2131234721;
        project_item_content = 2131234723;
        project_name = 2131234725;
        project_ok_button = 2131234726;
        project_promo = 2131234727;
        project_qty_block = 2131234728;
        project_qty_content = 2131234729;
        project_tag_layout = 2131234731;
        project_time_block = 2131234733;
        project_title = 2131234734;
        question_content = 2131234804;
        required_star = 2131234838;
        resultRv = 2131234839;
        roomOkBtn = 2131234848;
        roomRv = 2131234849;
        seat_bottom_sheet_click = 2131234983;
        seat_bottom_sheet_item_layout = 2131234984;
        seat_info_sheet_item_background = 2131234987;
        seat_info_sheet_item_desc = 2131234988;
        seat_info_sheet_item_img = 2131234989;
        send_coin = 2131235005;
        // The shizue_* ids cover the views for session, domain, static server, deep link and URL
        // entry. Their order follows the names, not the on-screen layout.
        shizue_ad_switch = 2131235013;
        shizue_allview = 2131235014;
        shizue_app_version = 2131235015;
        shizue_clear_session = 2131235016;
        shizue_custno_text = 2131235017;
        shizue_decode_custno_text = 2131235019;
        shizue_decode_role_text = 2131235020;
        shizue_deeplink_edittext = 2131235021;
        shizue_deeplink_open = 2131235022;
        shizue_domain_current_text = 2131235023;
        shizue_domain_edittext = 2131235024;
        shizue_domain_open = 2131235025;
        shizue_domain_reset = 2131235026;
        shizue_logout = 2131235027;
        shizue_role_text = 2131235029;
        shizue_session_sign_text = 2131235030;
        shizue_session_sign_visitor_text = 2131235031;
        shizue_session_text = 2131235032;
        shizue_session_visitor_text = 2131235033;
        shizue_static_server_current_text = 2131235034;
        shizue_static_server_edittext = 2131235035;
        shizue_static_server_open = 2131235036;
        shizue_static_server_reset = 2131235037;
        shizue_url_edittext = 2131235038;
        shizue_url_open = 2131235039;
        // tab1 to tab3 are generic ids shared by any layout that declares them. Finding one only
        // works within the view hierarchy that contains it, and the first match is returned when
        // more than one exists.
        tab1 = 2131235101;
        tab2 = 2131235102;
        tab3 = 2131235103;
        tabLayout = 2131235104;
        tab_block = 2131235106;
        tab_bottom_sheet_layout = 2131235107;
        ticketMapView = 2131235153;
        ticket_filter2_indicator = 2131235167;
        ticket_filter2_indicator_layout = 2131235168;
        ticket_filter2_tab_content = 2131235169;
        ticket_filter2_view_pager = 2131235170;
        ticket_hsr_main_bottom_sheet_layout = 2131235177;
        ticket_hsr_prod_bottom_detail_layout = 2131235198;
        ticket_pager_tab = 2131235233;
        ticket_pager_tab_up = 2131235234;
        ticket_passenger_allview = 2131235236;
        ticket_passenger_btn = 2131235237;
        ticket_passenger_layout = 2131235238;
        ticket_passenger_required = 2131235240;
        ticket_prod_fake_shadow = 2131235241;
        ticket_prod_location_content = 2131235245;
        ticket_prod_location_more = 2131235246;
        ticket_prod_location_single_content_layout = 2131235247;
        ticket_prod_location_single_layout = 2131235248;
        ticket_prod_location_single_title = 2131235249;
        ticket_prod_no = 2131235250;
        ticket_prod_pager = 2131235253;
        ticket_prod_scrollview = 2131235254;
        ticket_prod_tab_indicator = 2131235257;
        ticket_prod_top_view = 2131235258;
        ticket_prod_utab_indicator = 2131235259;
        ticket_results_tabs_up = 2131235270;
        title_tv = 2131235304;
        tkt_hsr_prod_list = 2131235315;
        tkt_results_layout = 2131235336;
        toolbar_card_View = 2131235341;
        toolbar_keyword_fake = 2131235344;
        toolbar_text_input_layout = 2131235355;
        toolbar_title = 2131235361;
        top_gap = 2131235369;
        total_coin = 2131235373;
        total_coin_info = 2131235374;
        total_coin_title = 2131235375;
        view_tkt_hsr_question_layout = 2131235912;
        visa_count_minus_btn = 2131235935;
        visa_count_plus_btn = 2131235936;
        visa_count_qty = 2131235937;
        visa_main_isic = 2131235945;
        visa_main_passport = 2131235946;
        visa_main_passport_items = 2131235947;
        // The last assignment sets an id lower than some declared fields above it. The initializer
        // lists names alphabetically, not in numeric order of the whole class.
        visa_main_passport_items_flow = 2131235948;
    }
}
