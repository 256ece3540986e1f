/*
 * Converts a Gregorian date to a Julian day number and then to a day, month and year of an
 * arithmetic Islamic calendar counted in 30-year cycles. kuwaiticalendar does all the arithmetic
 * and returns eight numbers; writeIslamicDate calls it and formats three of them with a month
 * name.
 */
package com.galmeren;

import java.util.Calendar;

public class DateHigri {
	

    /**
     * Remainder that stays in [0, m) for negative n, unlike %: gmod(-3, 7) is (-3 + 7) % 7 = 4.
     */
    static double gmod ( double n, double m )
    {
        return ((n % m) + m) % m;
    }
    
    /**
     * month goes into Calendar.MONTH, so 0 is January, and the lenient Calendar rolls an
     * out-of-range day such as 31 in month 1 into the next month before the fields are read back.
     */
    static double[] kuwaiticalendar ( boolean adjust,double day,double month,double year) 
    {
        Calendar today = Calendar.getInstance();
         int adj;
        if (adjust) {
      	  adj = 0;
        }  
       else  {
       	 adj = 1;
         }
         
         if (adjust) {
             int adjustmili = 86400000 * adj;
             long todaymili = today.getTimeInMillis() + (adjustmili);
             today.setTimeInMillis(todaymili);
         }
         today.set(Calendar.DAY_OF_MONTH, (int) day);
         today.set(Calendar.MONTH, (int) month);
         today.set(Calendar.YEAR, (int) year);

        double gd = today.get(Calendar.DAY_OF_MONTH);
        double gm = today.get(Calendar.MONTH) + 1;
        double gy = today.get(Calendar.YEAR);

        double a=0, b=0;

        // January and February count as months 13 and 14 of the year before: for February 2020, gy
        // is 2019, gm 14, a 20 and b = 2 - 20 + 5 = -13.
        if(gm < 3) { gy -= 1; gm += 12; }
        a = Math.floor(gy / 100.);
        b = 2 - a + Math.floor(a / 4.);
        if(gy < 1583) b = 0;
        if(gy == 1582) {
            if(gm > 10)  b = -10;
            if(gm == 10) {
                b = 0; 
                if(gd > 4) b = -10;
            }
        }

        double jd = Math.floor(365.25 * (gy + 4716)) + Math.floor(30.6001 * (gm + 1)) + gd + b - 1524;

        b = 0; 
        if (jd > 2299160) { 
            a = Math.floor((jd - 1867216.25) / 36524.25);
            b = 1 + a - Math.floor(a / 4.);
        }
        final double bb =  jd + b + 1524;
        double cc =  Math.floor((bb - 122.1) / 365.25);
        final double dd =  Math.floor(365.25 * cc);
        final double ee =  Math.floor((bb - dd) / 30.6001);
        double calcDay  = (bb - dd) -  Math.floor(30.6001 * ee);
        double calcMonth = ee - 1;
        if (ee > 13) {
            cc = cc + 1;
            calcMonth = ee - 13;
        } 
        double calcYear = cc-4716;
        final double wd = gmod(jd + 1, 7) + 1;
        double iyear = 10631. / 30.;
        final double epochastro = 1948084;
        double shift1 = 8.01 / 60.;
        double z = jd - epochastro;
        // Whole cycles of 10631 days each count as 30 years; z keeps the days left inside the
        // current cycle.
        final double cyc = Math.floor(z / 10631.);
        z = z - 10631 * cyc;
        a = Math.floor((z - shift1) / iyear);
        double iy = (cyc * 30) + a;
        z = z - Math.floor( (iyear * a) + shift1 );
        double im = Math.floor((28.5001 + z) / 29.5);
        // The month estimate can reach 13 at the end of a year, so it is capped to keep the month
        // name index at most 11.
        if (im == 13) {
            im = 12;
        }
        double id = z - Math.floor((29.5001*im) - 29);
        double[] myRes= new double[8];
        myRes[0] = calcDay;            // Calc day
        myRes[1] = calcMonth - 1;      // Calc month
        myRes[2] = calcYear;           // Calc year 
        myRes[3] = jd-1;       // Julian day
        myRes[4] = wd-1;       // Day in week (0=sun)
        myRes[5] = id;         // Islamic date
        myRes[6] = im-1;       // Islamic month
        myRes[7] = iy;         // Islamic year 
        return myRes;
    }
    
    static String writeIslamicDate(double day,double month,double year ) {
        String[] iMonthNames = { "Muharram", "Safar","Rabi'ul Awwal","Rabi'ul Akhir",
					      "Jumadal Ula","Jumadal Akhira",
					      "Rajab","Sha'ban","Ramadan","Shawwal",
					       "Dhul Qa'ada","Dhul Hijja"
	    };
	   
        boolean dayTest=true;
        double[] iDate = kuwaiticalendar(dayTest,day,month,year);
        String outputIslamicDate =  (int) iDate[5]  + " "  
	  + iMonthNames[((int) iDate[6])]  + " "
	  +   (int) iDate[7] ;
        return outputIslamicDate;
    }

}
