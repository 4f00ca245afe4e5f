package com.valnelor.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnelor.flight.model.FLResultsListModel;
import com.valnelor.flight.model.FLTicketFilterModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FLTicketFilterDAO {
	private final String TABLE_NAME = "ticket";
	private final String KEY_ID = "_id";
	// fields
	private final String TOTAL_KEY = "total_key";
	private final String TOTAL_SEQ_NO = "total_seq_no";
	private final String ONE_MAN_FARE = "one_man_fare";
	private final String TOTAL_TAX = "total_tax";
	private final String AIRLINE = "airline";

	private final String GO_SEQ_NO = "go_seq_no";
	private final String GO_DEP_AIRPORT = "go_dep_airport";
	private final String GO_ARR_AIRPORT = "go_arr_airport";
	private final String GO_DEP_TIME = "go_dep_time";
	private final String GO_ARR_TIME = "go_arr_time";
	private final String GO_FLIGHT_TIME = "go_flight_time";
	private final String GO_STOPS = "go_stops";

	private final String RETURN_SEQ_NO = "return_seq_no";
	private final String RETURN_DEP_AIRPORT = "return_dep_airport";
	public final String RETURN_ARR_AIRPORT = "return_arr_airport";
	private final String RETURN_DEP_TIME = "return_dep_time";
	private final String RETURN_ARR_TIME = "return_arr_time";
	private final String RETURN_FLIGHT_TIME = "return_flight_time";
	private final String RETURN_STOPS = "return_stops";

	private SQLiteDatabase db;
	// create table sql attribute
	private final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ticket ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "total_key TEXT NOT NULL, "
			+ "total_seq_no TEXT NOT NULL, " + "one_man_fare INTEGER NOT NULL, " + "total_tax INTEGER NOT NULL, "
			+ "airline TEXT NOT NULL, " + "go_seq_no TEXT NOT NULL, " + "go_dep_airport TEXT NOT NULL, "
			+ "go_arr_airport INTEGER NOT NULL, " + "go_dep_time INTEGER NOT NULL, " + "go_arr_time INTEGER NOT NULL, "
			+ "go_flight_time INTEGER NOT NULL, " + "go_stops TEXT NOT NULL, " + "return_seq_no TEXT ,"
			+ " return_dep_airport TEXT ," + " return_arr_airport TEXT,"
			+ " return_dep_time INTEGER ," + " return_arr_time INTEGER ," + " return_flight_time INTEGER ,"
			+ " return_stops TEXT )" + " ";

	public String getCreateTable() {
		return CREATE_TABLE;
	}

	// without db, only for the table definition
	public FLTicketFilterDAO() {
	}

	// init db
	public FLTicketFilterDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	// 從時間取出分鐘 ex 13:30->13*60+30 = 810
	private Integer getMinutes(String datestr) {
		Integer minutes = 0;
		if (datestr != null) {
			SimpleDateFormat getSdf = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
			try {
				Date dt = getSdf.parse(datestr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dt);
				minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return minutes;
	}

	// 從分鐘 取出 時間字串 ex 810->13:30
	private String getTimeString(Integer time) {
		int h = time / 60;
		int m = time % 60;
		SimpleDateFormat getSdf = new SimpleDateFormat("H:m", Locale.TAIWAN);
		SimpleDateFormat displaySdf = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
		Date dt;
		String timeStr = "";
		try {
			dt = getSdf.parse(h + ":" + m);
			timeStr = displaySdf.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	// 新增TicketData
	public void insert(ArrayList<FLResultsListModel> items) {
		// All rows are committed together in one transaction. If any step throws, endTransaction
		// runs without setTransactionSuccessful and none of the rows are kept.
		db.beginTransaction();
		ArrayList<ContentValues> cvs = new ArrayList<>();
		try {
			for (int i = 0; i < items.size(); i++) {
				// 建立欄位與資料
				ContentValues cv = new ContentValues();
				// Each pass turns the whole list into an array just to read one element.
				FLResultsListModel d = (FLResultsListModel) items.toArray()[i];
				cv.put(TOTAL_KEY, d.totalKey);
				cv.put(TOTAL_SEQ_NO, d.totalSeqNo);
				cv.put(ONE_MAN_FARE, d.oneManFare);
				cv.put(TOTAL_TAX, d.totalTax);
				cv.put(AIRLINE, d.airline);

				cv.put(GO_SEQ_NO, d.goSeqNo);
				cv.put(GO_DEP_AIRPORT, d.goDepAirport);
				cv.put(GO_ARR_AIRPORT, d.goArrAirport);
				cv.put(GO_DEP_TIME, getMinutes(d.goDepTime));
				cv.put(GO_ARR_TIME, getMinutes(d.goArrTime));
				cv.put(GO_FLIGHT_TIME, d.goFlightTime);
				cv.put(GO_STOPS, d.goStops);

				cv.put(RETURN_SEQ_NO, d.returnSeqNo);
				cv.put(RETURN_DEP_AIRPORT, d.returnDepAirport);
				cv.put(RETURN_ARR_AIRPORT, d.returnArrAirport);
				cv.put(RETURN_DEP_TIME, getMinutes(d.returnDepTime));
				cv.put(RETURN_ARR_TIME, getMinutes(d.returnArrTime));
				cv.put(RETURN_FLIGHT_TIME, d.returnFlightTime);
				cv.put(RETURN_STOPS, d.returnStops);

				// 新增一筆資料
				db.insert(TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// 查詢有幾筆
	public int getCount() {
		int result = 0;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM ticket", null);
		// COUNT(*) always returns one row, so moveToNext only guards the read.
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	// 刪除整個table
	public void dropTable() {
		// Dropping the table removes all stored tickets. Call createTable before the next insert
		// or query.
		db.execSQL("DROP TABLE IF EXISTS ticket");
	}

	// 建立Table
	public void createTable() {
		db.execSQL(CREATE_TABLE);
	}

	// 關閉db
	public void close() {
		db.close();
	}

	// 取得所有ticket
	public List<FLResultsListModel> getAll() {
		List<FLResultsListModel> result = new ArrayList<>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}

	// 取得所有filter過的ticket
	public ArrayList<FLResultsListModel> getAllByWhere(FLTicketFilterModel select) {
		ArrayList<FLResultsListModel> result = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		ArrayList<String> ss = new ArrayList<>();

		// 來回轉機數的filter
		// WHERE
		where.append("(");
		if (select.stopsOne[0]) {
			where.append(GO_STOPS);
			where.append(" == 0");
			where.append(" OR ");
		}
		if (select.stopsOne[1]) {
			where.append(GO_STOPS);
			where.append(" == 1");
			where.append(" OR ");
		}
		if (select.stopsOne[2]) {
			where.append(GO_STOPS);
			where.append(" >= 2");
			where.append(" OR ");
		}
		// If no box is checked, only "(" is in the buffer. Deleting it leaves an empty clause, so
		// no stop test is applied.
		if (where.length() <= 1) {
			where.delete(where.length() - 1, where.length());
		} else {
			where.delete(where.length() - 4, where.length());
			where.append(")");
		}

		StringBuilder whereForTwoStops = new StringBuilder();
		whereForTwoStops.append("(");
		if (select.stopsTwo[0]) {
			whereForTwoStops.append(RETURN_STOPS);
			whereForTwoStops.append(" == 0");
			whereForTwoStops.append(" OR ");
		}
		if (select.stopsTwo[1]) {
			whereForTwoStops.append(RETURN_STOPS);
			whereForTwoStops.append(" == 1");
			whereForTwoStops.append(" OR ");
		}
		if (select.stopsTwo[2]) {
			whereForTwoStops.append(RETURN_STOPS);
			whereForTwoStops.append(" >= 2");
			whereForTwoStops.append(" OR ");
		}
		// The return stop group is joined with AND only when at least one return box is checked.
		// With none checked, return stops are not tested at all.
		if (whereForTwoStops.length() <= 1) {
			whereForTwoStops.delete(whereForTwoStops.length() - 1, whereForTwoStops.length());
		} else {
			whereForTwoStops.delete(whereForTwoStops.length() - 4, whereForTwoStops.length());
			whereForTwoStops.append(")");
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append(whereForTwoStops.toString());
		}

		// 來回飛行時間filter
		// WHERE
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append("(");
		where.append(GO_FLIGHT_TIME);
		where.append(" BETWEEN ? AND ? ");
		where.append(")");
		// Slider steps are 30 minutes each, so an index of 3 becomes 90 and is compared with the
		// stored minutes. The bound values are added to ss in the same order as their "?" marks,
		// which the query needs to pair them up.
		ss.add(String.valueOf(select.flightTimeOne[0] * 30));
		ss.add(String.valueOf(select.flightTimeOne[1] * 30));

		// A null return array means there is no return leg, so none of the return columns are
		// tested.
		if (select.flightTimeTwo != null) {
			where.append(" AND ");
			where.append("(");
			where.append(RETURN_FLIGHT_TIME);
			where.append(" BETWEEN ? AND ? ");
			where.append(")");
			ss.add(String.valueOf(select.flightTimeTwo[0] * 30));
			ss.add(String.valueOf(select.flightTimeTwo[1] * 30));
		}

		// 來回起飛時間filter
		// WHERE
		if (select.depTimeOne != null) {
			where.append(" AND ");
			where.append("(");
			where.append(GO_DEP_TIME);
			where.append(" BETWEEN ? AND ? ");
			where.append(")");
			ss.add(String.valueOf(select.depTimeOne[0] * 30));
			ss.add(String.valueOf(select.depTimeOne[1] * 30));
		}
		// Unlike the other ranges, this test has no parentheses of its own. It is still joined
		// with AND, so it matches the same rows.
		if (select.depTimeTwo != null) {
			where.append(" AND ");
			where.append(RETURN_DEP_TIME);
			where.append(" between ? AND ? ");
			ss.add(String.valueOf(select.depTimeTwo[0] * 30));
			ss.add(String.valueOf(select.depTimeTwo[1] * 30));
		}
		// 出發機場
		// WHERE!!! user select
		if (select.depPortOne != null) {
			where.append(" AND ");
			where.append(GO_DEP_AIRPORT);
			where.append(" in (");
			// Each airport adds a "? ," mark, and its value is bound in the same order. The
			// following delete removes only the final comma.
			for (String port : select.depPortOne) {
				where.append("? ,");
				ss.add(port);
			}
			where.delete(where.length() - 1, where.length());
			where.append(")");
		}
		// 抵達機場
		// WHERE!!! user select
		if (select.arrPortOne != null) {
			where.append(" AND ");
			where.append(GO_ARR_AIRPORT);
			where.append(" in (");
			for (String port : select.arrPortOne) {
				where.append("? ,");
				ss.add(port);
			}
			where.delete(where.length() - 1, where.length());
			where.append(")");

		}
		// return 起飛機場
		if (select.depPortTwo != null) {
			where.append(" AND ");
			where.append(RETURN_DEP_AIRPORT);
			where.append(" in (");
			for (String port : select.depPortTwo) {
				where.append("? ,");
				ss.add(port);
			}
			where.delete(where.length() - 1, where.length());
			where.append(")");
		}
		// return 抵達機場
		if (select.arrPortTwo != null) {
			where.append(" AND ");
			where.append(RETURN_ARR_AIRPORT);
			where.append(" in (");
			for (String port : select.arrPortTwo) {
				where.append("? ,");
				ss.add(port);
			}
			where.delete(where.length() - 1, where.length());
			where.append(")");
		}
		// 航空公司
		// WHERE
		if (select.airline != null) {
			where.append(" AND ");
			where.append(AIRLINE);
			where.append(" in (");
			for (String airline : select.airline) {
				where.append("? ,");
				ss.add(airline);
			}
			where.delete(where.length() - 1, where.length());
			where.append(")");
		}

		// The user's values reach SQLite only as bound arguments. The clause text itself contains
		// only column names and fixed operators.
		Cursor cursor = db.query(TABLE_NAME, null, where.toString(), ss.toArray(new String[ss.size()]), null, null,
				null, null);
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}

	// convert cursor to a Model
	// 將Cursor的資料轉換成Model
	public FLResultsListModel getRecord(Cursor cursor) {
		// 準備回傳結果用的物件
		FLResultsListModel result = new FLResultsListModel();
		result.id = cursor.getLong(0);
		result.totalKey = cursor.getString(1);
		result.totalSeqNo = cursor.getString(2);
		result.oneManFare = cursor.getInt(3);
		result.totalTax = cursor.getInt(4);
		result.airline = cursor.getString(5);
		result.goSeqNo = cursor.getString(6);
		result.goDepAirport = cursor.getString(7);
		result.goArrAirport = cursor.getString(8);
		// Time columns hold minutes since midnight, set by getMinutes in insert, so they parse as
		// integers. A one-way ticket's return times were stored as 0 and come back as "00:00".
		result.goDepTime = getTimeString(Integer.parseInt(cursor.getString(9)));
		result.goArrTime = getTimeString(Integer.parseInt(cursor.getString(10)));
		result.goFlightTime = cursor.getInt(11);
		result.goStops = cursor.getString(12);
		result.returnSeqNo = cursor.getString(13);
		result.returnDepAirport = cursor.getString(14);
		result.returnArrAirport = cursor.getString(15);
		result.returnDepTime = getTimeString(Integer.parseInt(cursor.getString(16)));
		result.returnArrTime = getTimeString(Integer.parseInt(cursor.getString(17)));
		result.returnFlightTime = cursor.getInt(18);
		result.returnStops = cursor.getString(19);
		return result;
	}

}
