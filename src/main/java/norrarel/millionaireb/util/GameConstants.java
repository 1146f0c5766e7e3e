/*
 * Static tables for the fifteen-question game, all indexed by question number from 1 to 15. Index
 * 0 of each array holds a filler, so question n reads entry n directly. The database file name is
 * also kept here.
 */
package norrarel.millionaireb.util;

public class GameConstants {
    
    
    /**
     * Seconds allowed per question; question 1 gets 20, question 5 gets 45 and question 15 gets
     * 90.
     */
    public static int[] timeLimits = new int[] {
        0, 20, 30, 30, 30, 45, 45, 45, 45, 45, 60, 60, 60, 70, 80, 90
    };
	
	/**
	 * Indonesian intro text per question, with a %d slot for an integer that the wording presents
	 * as seconds, so it is used through String.format. Questions 5 and 10 name the first and
	 * second safe points.
	 */
	public static String[] questionTexts = new String[] {
        "0",
        "Pertanyaan Pertama\nBernilai Rp 50.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik.",
        "Pertanyaan Ke-2\nBernilai Rp 125.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-3\nBernilai Rp 250.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-4\nBernilai Rp 500.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-5\nBernilai Rp 1.000.000\nIni Adalah titik aman pertama Anda.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-6\nBernilai Rp 2.000.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-7\nBernilai Rp 4.000.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-8\nBernilai Rp 8.000.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-9\nBernilai Rp 16.000.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-10\nBernilai Rp 32.000.000\nIni Adalah titik aman kedua Anda.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-11\nBernilai Rp 64.000.000\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-12\nBernilai Rp 125 JUTA\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-13\nBernilai Rp 250 JUTA\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Ke-14\nBernilai Rp 500 JUTA\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab.",
        "Pertanyaan Terakhir!\nBernilai 1 MILYAR\nSimak Pertanyaan Berikut.\nWaktu Anda %d detik untuk menjawab."
    };
	
	/**
	 * Name handed to the helper that copies and opens the question database.
	 */
	public static String databaseName = "milbbs.db";
	
	/**
	 * Prize text per question, in the same order as questionTexts.
	 */
	public static String[] prizeLabels = new String[] {
		"0",
		"Rp 50.000",
		"Rp 125.000",
		"Rp 250.000",
		"Rp 500.000",
		"Rp 1.000.000",
		"Rp 2.000.000",
		"Rp 4.000.000",
		"Rp 8.000.000",
		"Rp 16.000.000",
		"Rp 32.000.000",
		"Rp 64.000.000",
		"Rp 125 JUTA",
		"Rp 250 JUTA",
		"Rp 500 JUTA",
		"Rp 1 MILYAR"
	};
	
}
