/*
 * Builds or extends an .xls lead sheet on the file given to setOutputFile. write() opens that file
 * as a template and makes a writable copy aimed at the same file, or starts a new workbook with a
 * "Report" sheet when the file is missing or unreadable. It then writes bold captions into row 0
 * of the first sheet. The workbook, that sheet and both cell formats live in fields, so write()
 * must run before save_content, writecontent and close. getRowCount and read reopen the file
 * read-only to count or print what it holds.
 */
package com.zenvalor.mealf2019.db;

import android.content.Context;
import android.util.Log;

import com.zenvalor.mealf2019.utils.LocalStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import jxl.Cell;
import jxl.CellType;
import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Appends lead rows to the first sheet of an .xls file using JExcelApi (jxl). Call order:
 * setOutputFile, write, then save_content once per row, then writecontent, then close. Only
 * close puts rows on disk.
 */
public class WriteExcel {

    /**
     * Only read() uses this path: the file setOutputFile names, as a path.
     */
    private String inputFile;
    /**
     * Target of write(). It is read as the template and is also the file the copy writes to, so
     * saved rows land back in it.
     */
    private File tempFile;
    int row;
    /**
     * Plain, wrapped Arial 10 format for data cells. createLabel sets it during write(), and
     * addLabel uses it.
     */
    private WritableCellFormat times;
    /**
     * Bold, single-underlined, wrapped Arial 10 format for the row 0 captions. createLabel builds
     * it before its first addCaption call.
     */
    private WritableCellFormat timesBoldUnderline;
    /**
     * Set by write(). writecontent and close act on whichever workbook is held here.
     */
    public WritableWorkbook workbook;
    /**
     * First sheet of the workbook picked in write(); every saved row goes here.
     */
    WritableSheet excelSheet;

    LocalStorage mStore;

    /**
     * Keeps the File for write() and its path for read(); call this before either of them.
     */
    public void setOutputFile(File inputFile) {
        this.tempFile=inputFile;
        this.inputFile=inputFile.getPath();
    }

    public void write(Context act) throws IOException, WriteException {

        File file = this.tempFile;
        // These settings reach only the fresh workbooks made in the catch blocks; the copy made
        // from an existing file does not get them.
        WorkbookSettings wbSettings = new WorkbookSettings();

        wbSettings.setLocale(new Locale("en", "EN"));
        try {
            Log.i("========try===> ","in try block of setOutPut");
            // Reading the current file first lets createWorkbook(file, source) copy its sheets and
            // rows, so new rows are added to what is there instead of replacing it.
            Workbook source = Workbook.getWorkbook(file);
            try {
                workbook = Workbook.createWorkbook(file, source);
            } finally {
                // The source is closed even if the copy fails, which releases the read handle on
                // the same file the copy will write to.
                source.close();
            }
        } catch (BiffException e) {
            Log.i("========catch===> ","in catch block of setOutPut");
            e.printStackTrace();
            workbook = Workbook.createWorkbook(file, wbSettings);

            //Setting Sheet Name
            workbook.createSheet("Report", 0);
        } catch (FileNotFoundException e) {
            Log.i("========catch FileNotFoundException===> ","in catch block of setOutPut");
            e.printStackTrace();
            workbook = Workbook.createWorkbook(file, wbSettings);

            //Setting Sheet Name
            workbook.createSheet("Report", 0);
        }

        //Selecting index of sheet
        excelSheet = workbook.getSheet(0);
        // Captions are rewritten into row 0 on every call, replacing row 0 of a copied file.
        createLabel(excelSheet,act);

    }

    /**
     * Arguments reach createContent by position. title1 to title11 fill columns 0 to 10, title13
     * and title14 fill Photo and Audio Note (11 and 12), title16 to title20 fill columns 13 to 17,
     * and title22 to title24 fill columns 18 to 20. rows is the sheet row index. Row 0 holds the
     * captions, so passing 0 overwrites them, and a repeated index overwrites that row.
     */
    public void save_content(String title1, String title2, String title3, String title4, String title5, String title6, String title7, String title8, String title9, String title10, String title11, String title12, String title13, String title14, String title15, String title16, String title17, String title18, String title19,String title20,String title21,String title22, String title23,String title24,String title25,String title26, String title27, String title28, String title29, int rows)
    {
        try {
            //Calling the Cell sheet
            createContent(excelSheet, title1, title2, title3, title4, title5, title6, title7, title8, title9, title10, title11, title12,title13,title14,title15,title16,  title17,title18,title19,title20,title21,title22,title23,title24,title25, rows);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the whole workbook for the file in one go. It must come before close(), which puts
     * it on disk. An IOException reaches the caller.
     */
    public void writecontent() throws IOException
    {
        //Writing the label write Work Book
        workbook.write();

    }

    /**
     * Puts the workbook on disk and releases it; a failed disk write reaches the caller. After
     * this no more rows can be saved until write() is called again.
     */
    public void close() throws IOException, WriteException {

        //Close the WorkBook
        workbook.close();
    }




    /**
     * Runs once per write(). It builds both cell formats, writes the 21 captions into row 0 and
     * applies one shared column view to columns 0 to 22.
     */
    private void createLabel(WritableSheet sheet,Context act) throws WriteException {

        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 10);
        times = new WritableCellFormat(times10pt);
        times.setWrap(true);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false,
                UnderlineStyle.SINGLE);

        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        timesBoldUnderline.setWrap(true);

        CellView cv = new CellView();
        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        // Autosize asks jxl to fit each column's width to its content.
        cv.setAutosize(true);



        // Caption columns must stay in step with the column numbers createContent uses, or data
        // would sit under the wrong heading.
        addCaption(sheet, 0, 0,"Event Name");
        addCaption(sheet, 1, 0, "Date of Scanning");
        addCaption(sheet, 2, 0,"Badge Number");
        addCaption(sheet, 3, 0, "First Name");
        addCaption(sheet, 4, 0, "Last Name");
        addCaption(sheet, 5, 0, "Job Title");
        addCaption(sheet, 6, 0, "Company");
        addCaption(sheet, 7, 0, "Country");
        addCaption(sheet, 8, 0, "Email");
        addCaption(sheet, 9, 0, "Telephone");
        addCaption(sheet, 10, 0, "Mobile");
        addCaption(sheet, 11, 0, "Photo");
        addCaption(sheet, 12, 0, "Audio Note");
        addCaption(sheet, 13, 0, "Data Status");
        addCaption(sheet, 14, 0, "User Type");
        addCaption(sheet, 15, 0, "Lead Rating");
        addCaption(sheet, 16, 0, "Product Interest");
        addCaption(sheet, 17, 0, "Next Action");
        addCaption(sheet, 18, 0, "Sales Cycle");
        addCaption(sheet, 19, 0, "Nature of Business");
        addCaption(sheet, 20, 0, "Notes");

         // A new LocalStorage bound to act is made on each call.
         mStore=new LocalStorage(act);

        // Covers columns 0 to 22, two past the last captioned column, 20.
        for(int i=0;i<23;i++)
        {
            sheet.setColumnView(i, cv);
        }

    }


    /**
     * Columns follow the header order from createLabel. Photo (11) takes photo and Audio Note (12)
     * takes audioNote, and those two may also get hyperlinks below.
     */
    private void createContent(WritableSheet sheet, String eventName, String scanDate, String badgeNumber, String firstName, String lastName, String jobTitle, String company, String country, String email, String telephone, String mobile, String visitorType, String photo, String audioNote, String gender, String dataStatus, String userType, String leadRating, String productInterest, String nextAction,String primaryInterest,String salesCycle,String natureOfBusiness,String notes,String extra, int row) throws WriteException, RowsExceededException {
        //Creating the cell using addLabel
        addLabel(sheet, 0, row, eventName);
        addLabel(sheet, 1, row, scanDate);
        addLabel(sheet, 2, row, badgeNumber);
        addLabel(sheet, 3, row, firstName);
        addLabel(sheet, 4, row, lastName);
        addLabel(sheet, 5, row, jobTitle);
        addLabel(sheet, 6, row, company);
        addLabel(sheet, 7, row, country);
        addLabel(sheet, 8, row, email);
        addLabel(sheet, 9, row, telephone);
        addLabel(sheet, 10, row, mobile);
        addLabel(sheet, 11, row, photo);
        addLabel(sheet, 12, row, audioNote);
        addLabel(sheet, 13, row, dataStatus);
        addLabel(sheet, 14, row, userType);
        addLabel(sheet, 15, row, leadRating);
        addLabel(sheet, 16, row, productInterest);
        addLabel(sheet, 17, row, nextAction);
        addLabel(sheet, 18, row, salesCycle);
        addLabel(sheet, 19, row, natureOfBusiness);
        addLabel(sheet, 20, row, notes);

        // ""+photo turns null into "null", so only an empty string skips the link. A null photo
        // reaches new URL("null"), which throws MalformedURLException and is printed, as is any
        // other text that is not a URL; the cell then keeps plain text.
        if(!(""+photo).equals("")) {
            try {

                // The hyperlink sits on the same cell (column 11, this row) as the label written
                // above.
                sheet.addHyperlink(new WritableHyperlink(11, row, new URL(photo)));
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }

        }
        // Same rule for the Audio Note column, 12.
        if(!(""+audioNote).equals("")) {

            try {

                sheet.addHyperlink(new WritableHyperlink(12, row, new URL(audioNote)));
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }

        }


    }

    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        //For Adding the header
        Label label = new Label(column, row, s, timesBoldUnderline);
        sheet.addCell(label);
    }

    private void addLabel(WritableSheet sheet, int column, int row, String s)
            throws WriteException, RowsExceededException {
        //Creating the Label for Content of the Excel Sheet
        Label label = new Label(column, row, s, times);
        sheet.addCell(label);
    }

    /**
     * Opens the file at path read-only and returns the number of rows in its first sheet, captions
     * included. With captions and three leads in rows 1 to 3 it returns 4, which is also the index
     * of the next free row. A file that is not a readable workbook gives 0 after printing the
     * error; a missing file throws an IOException to the caller.
     */
    public int getRowCount(String path) throws IOException{
        int rows=0;
        File inputWorkbook = new File(path);

        Workbook w;
        try {
            w = Workbook.getWorkbook(inputWorkbook);
            // Get the first sheet
            Sheet sheet = w.getSheet(0);

            // Only prints each row index; the count itself comes from getRows below.
            for (int j = 0; j < sheet.getRows(); j++) {
                System.out.println("I got a row "+j);
            }
            rows=sheet.getRows();
            w.close();


        } catch (BiffException e) {
            e.printStackTrace();
        }

        return  rows;
    }

    /**
     * Gives the same count as the String version, but is static, so it needs no instance and no
     * setOutputFile.
     */
    public static int getRowCount(File out) throws IOException{
        int rows=0;
        File inputWorkbook =out;

        Workbook w;
        try {
            w = Workbook.getWorkbook(inputWorkbook);
            // Get the first sheet
            jxl.Sheet sheet = w.getSheet(0);

            for (int j = 0; j < sheet.getRows(); j++) {
                System.out.println("I got a row "+j);
            }
            rows=sheet.getRows();
            w.close();


        } catch (BiffException e) {
            e.printStackTrace();
        }

        return  rows;
    }

    /**
     * Prints every text and number cell of the first sheet to standard output, row by row and left
     * to right. Other cell types, such as blanks, are skipped, and nothing is returned. It reads
     * the path stored by setOutputFile.
     */
    public void read() throws IOException {
        File inputWorkbook = new File(inputFile);
        Workbook w;
        try {
            w = Workbook.getWorkbook(inputWorkbook);
            // Get the first sheet
            jxl.Sheet sheet = w.getSheet(0);

            for (int i = 0; i < sheet.getRows() ; i++) {
                for (int j = 0; j < sheet.getColumns(); j++) {
                    // getCell takes (column, row)
                    Cell cell = sheet.getCell(j, i);
                    CellType type = cell.getType();
                    if (type == CellType.LABEL) {
                        System.out.println("I got a label "
                            + cell.getContents());
                    }

                    if (type == CellType.NUMBER) {
                        System.out.println("I got a number "
                            + cell.getContents());
                        cell.getContents();
                    }

                }  }

        } catch (BiffException e) {
            e.printStackTrace();
        }
    }

}
