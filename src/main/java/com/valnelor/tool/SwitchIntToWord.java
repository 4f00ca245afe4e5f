package com.valnelor.tool;

/**
 * Fixed lookup from an int in 1 to 99 to a display string. It holds no state, so one instance can
 * be shared.
 */
public class SwitchIntToWord {

	public SwitchIntToWord(){
	}
	
	/**
	 * Only 1 to 99 give text. Zero, negatives and anything above 99 fall to the default and return
	 * an empty string, never null. isZhTW changes the result only for 1 and 2.
	 */
	public String translate(int node,boolean isZhTW){
		String translateWord=null;
		switch (node) {
		case 1:
			// For 1 and 2 the flag chooses between two different strings. Every other case ignores
			// it.
			translateWord=isZhTW?"\u4E00":"\u55AE";
			break;
		case 2:
			translateWord=isZhTW?"\u4E8C":"\u96D9";
			break;
		case 3:
			// From 3 upward each value has a single string whatever isZhTW is.
			translateWord="\u4E09";
			break;
		case 4:
			translateWord="\u56DB";
			break;
		case 5:
			translateWord="\u4E94";
			break;
		case 6:
			translateWord="\u516D";
			break;
		case 7:
			translateWord="\u4E03";
			break;
		case 8:
			translateWord="\u516B";
			break;
		case 9:
			translateWord="\u4E5D";
			break;
		case 10:
			// Two-digit values are composed from smaller cases: the tens string, then this string,
			// then the units string. For example, 37 is case 3 followed by case 10's string
			// followed by case 7. Exact multiples of ten leave out the units part, and 10 through
			// 19 leave out the tens part.
			translateWord="\u5341";
			break;
		case 11:
			// The units part for 11, 21, 31 and up to 91 is a character used nowhere else, not the
			// string from case 1. Changing case 1 or the flag does not affect these, so they must
			// be edited separately.
			translateWord="\u5341\u3127";
			break;
		case 12:
			translateWord="\u5341\u4E8C";
			break;
		case 13:
			translateWord="\u5341\u4E09";
			break;
		case 14:
			translateWord="\u5341\u56DB";
			break;
		case 15:
			translateWord="\u5341\u4E94";
			break;
		case 16:
			translateWord="\u5341\u516D";
			break;
		case 17:
			translateWord="\u5341\u4E03";
			break;
		case 18:
			translateWord="\u5341\u516B";
			break;
		case 19:
			translateWord="\u5341\u4E5D";
			break;
		case 20:
			translateWord="\u4E8C\u5341";
			break;
		case 21:
			translateWord="\u4E8C\u5341\u3127";
			break;
		case 22:
			translateWord="\u4E8C\u5341\u4E8C";
			break;
		case 23:
			translateWord="\u4E8C\u5341\u4E09";
			break;
		case 24:
			translateWord="\u4E8C\u5341\u56DB";
			break;
		case 25:
			translateWord="\u4E8C\u5341\u4E94";
			break;
		case 26:
			translateWord="\u4E8C\u5341\u516D";
			break;
		case 27:
			translateWord="\u4E8C\u5341\u4E03";
			break;
		case 28:
			translateWord="\u4E8C\u5341\u516B";
			break;
		case 29:
			translateWord="\u4E8C\u5341\u4E5D";
			break;
		case 30:
			translateWord="\u4E09\u5341";
			break;
		case 31:
			translateWord="\u4E09\u5341\u3127";
			break;
		case 32:
			translateWord="\u4E09\u5341\u4E8C";
			break;
		case 33:
			translateWord="\u4E09\u5341\u4E09";
			break;
		case 34:
			translateWord="\u4E09\u5341\u56DB";
			break;
		case 35:
			translateWord="\u4E09\u5341\u4E94";
			break;
		case 36:
			translateWord="\u4E09\u5341\u516D";
			break;
		case 37:
			translateWord="\u4E09\u5341\u4E03";
			break;
		case 38:
			translateWord="\u4E09\u5341\u516B";
			break;
		case 39:
			translateWord="\u4E09\u5341\u4E5D";
			break;
		case 40:
			translateWord="\u56DB\u5341";
			break;
		case 41:
			translateWord="\u56DB\u5341\u3127";
			break;
		case 42:
			translateWord="\u56DB\u5341\u4E8C";
			break;
		case 43:
			translateWord="\u56DB\u5341\u4E09";
			break;
		case 44:
			translateWord="\u56DB\u5341\u56DB";
			break;
		case 45:
			translateWord="\u56DB\u5341\u4E94";
			break;
		case 46:
			translateWord="\u56DB\u5341\u516D";
			break;
		case 47:
			translateWord="\u56DB\u5341\u4E03";
			break;
		case 48:
			translateWord="\u56DB\u5341\u516B";
			break;
		case 49:
			translateWord="\u56DB\u5341\u4E5D";
			break;
		case 50:
			translateWord="\u4E94\u5341";
			break;
		case 51:
			translateWord="\u4E94\u5341\u3127";
			break;
		case 52:
			translateWord="\u4E94\u5341\u4E8C";
			break;
		case 53:
			translateWord="\u4E94\u5341\u4E09";
			break;
		case 54:
			translateWord="\u4E94\u5341\u56DB";
			break;
		case 55:
			translateWord="\u4E94\u5341\u4E94";
			break;
		case 56:
			translateWord="\u4E94\u5341\u516D";
			break;
		case 57:
			translateWord="\u4E94\u5341\u4E03";
			break;
		case 58:
			translateWord="\u4E94\u5341\u516B";
			break;
		case 59:
			translateWord="\u4E94\u5341\u4E5D";
			break;
		case 60:
			translateWord="\u516D\u5341";
			break;
		case 61:
			translateWord="\u516D\u5341\u3127";
			break;
		case 62:
			translateWord="\u516D\u5341\u4E8C";
			break;
		case 63:
			translateWord="\u516D\u5341\u4E09";
			break;
		case 64:
			translateWord="\u516D\u5341\u56DB";
			break;
		case 65:
			translateWord="\u516D\u5341\u4E94";
			break;
		case 66:
			translateWord="\u516D\u5341\u516D";
			break;
		case 67:
			translateWord="\u516D\u5341\u4E03";
			break;
		case 68:
			translateWord="\u516D\u5341\u516B";
			break;
		case 69:
			translateWord="\u516D\u5341\u4E5D";
			break;
		case 70:
			translateWord="\u4E03\u5341";
			break;
		case 71:
			translateWord="\u4E03\u5341\u3127";
			break;
		case 72:
			translateWord="\u4E03\u5341\u4E8C";
			break;
		case 73:
			translateWord="\u4E03\u5341\u4E09";
			break;
		case 74:
			translateWord="\u4E03\u5341\u56DB";
			break;
		case 75:
			translateWord="\u4E03\u5341\u4E94";
			break;
		case 76:
			translateWord="\u4E03\u5341\u516D";
			break;
		case 77:
			translateWord="\u4E03\u5341\u4E03";
			break;
		case 78:
			translateWord="\u4E03\u5341\u516B";
			break;
		case 79:
			translateWord="\u4E03\u5341\u4E5D";
			break;
		case 80:
			translateWord="\u516B\u5341";
			break;
		case 81:
			translateWord="\u516B\u5341\u3127";
			break;
		case 82:
			translateWord="\u516B\u5341\u4E8C";
			break;
		case 83:
			translateWord="\u516B\u5341\u4E09";
			break;
		case 84:
			translateWord="\u516B\u5341\u56DB";
			break;
		case 85:
			translateWord="\u516B\u5341\u4E94";
			break;
		case 86:
			translateWord="\u516B\u5341\u516D";
			break;
		case 87:
			translateWord="\u516B\u5341\u4E03";
			break;
		case 88:
			translateWord="\u516B\u5341\u516B";
			break;
		case 89:
			translateWord="\u516B\u5341\u4E5D";
			break;
		case 90:
			translateWord="\u4E5D\u5341";
			break;
		case 91:
			translateWord="\u4E5D\u5341\u3127";
			break;
		case 92:
			translateWord="\u4E5D\u5341\u4E8C";
			break;
		case 93:
			translateWord="\u4E5D\u5341\u4E09";
			break;
		case 94:
			translateWord="\u4E5D\u5341\u56DB";
			break;
		case 95:
			translateWord="\u4E5D\u5341\u4E94";
			break;
		case 96:
			translateWord="\u4E5D\u5341\u516D";
			break;
		case 97:
			translateWord="\u4E5D\u5341\u4E03";
			break;
		case 98:
			translateWord="\u4E5D\u5341\u516B";
			break;
		case 99:
			translateWord="\u4E5D\u5341\u4E5D";
			break;
		default:
			// An empty string instead of null lets callers concatenate the result without a check.
			translateWord="";
			break;
		}
		return translateWord;
	}
}
