/*
 * Follows the event information and organizer contact screens from a demo login and checks the
 * text device.screen() renders for them. One test publishes a second event and switches offline,
 * to show that opening another event's screens leaves the first event's stored documents readable.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvalor.mealf2019.AppTest;
import org.junit.Test;
import stubs.server.BackendServer;

/** Event info and the organizer's contact details. */
public class InfoJobsTest extends AppTest {

    @Test
    public void eventInfoTileShowsTheEventWithItsDaysAndDocuments() throws Exception {
        loginAsDemo();
        // Grid positions are zero-based, so position 5 is the sixth tile; tv_info1 then opens the
        // event's details in HolderActivity.
        run("tap imageView2", "tap gridView1 5", "wait 3");   // a visitor's sixth tile is menu 6
        assertScreen(InfoActivity.class.getName());
        String s = device.screen();
        assertTrue(s, s.contains("listView1 [ListView] rows=2") && s.contains("Visitor Information"));
        run("tap tv_info1", "wait 3");
        assertScreen(HolderActivity.class.getName());
        s = device.screen();
        assertTrue(s, s.contains("tvname [AppCompatTextView] \"Middle East Agri & Food Fair\"")
                && s.contains("\"13 Mar 2030\"") && s.contains("\"09:00 AM to 04:00 PM\"") && s.contains("\"Trade visitors only\"")
                && s.contains("lbl_row_title [AppCompatTextView] \"Visitor Brochure\""));
        // Once the brochure is downloaded the row's btn_1 reads View.
        run("tap btn_1", "wait 4");   // the brochure is downloaded and can be opened
        assertTrue(device.screen(), device.screen().contains("btn_1 [AppCompatButton] \"View\""));
    }

    @Test
    public void anotherEventsDocumentsKeepTheFirstEventsStoredDocuments() throws Exception {
        BackendServer.publish("102");
        loginAsDemo();
        // Opens event 101's documents while online, so they are stored, before visiting event
        // 102's third tile.
        run("tap Middle East Agri & Food Fair", "wait 3", "tap gridView1 5", "wait 3", "tap tv_info1", "wait 3", "back", "wait 1", "back", "wait 1");
        run("tap img_home", "wait 2", "tap Home", "wait 2", "tap Harbour Packaging Week", "wait 3", "tap gridView1 2", "wait 3", "back", "wait 1");
        setOnline(false);
        // Offline, event 101's document row must still be listed, so it can only come from what
        // was stored earlier.
        run("tap img_home", "wait 2", "tap Home", "wait 2", "tap Middle East Agri & Food Fair", "wait 3", "tap gridView1 5", "wait 3", "tap tv_info1", "wait 3");
        assertTrue(device.screen(), device.screen().contains("lbl_row_title [AppCompatTextView] \"Visitor Brochure\""));
    }

    @Test
    public void contactOrganizerShowsTheOrganizersDetails() throws Exception {
        loginAsDemo();
        run("tap imageView2", "tap img_home", "wait 1", "tap Contact Organizer", "wait 3");
        assertScreen(AboutZenvalor.class.getName());
        String s = device.screen();
        // The organizer's name, email and phone come from the stub data.
        assertTrue(s, s.contains("tv1 [AppCompatTextView] \"Harbour Events\"") && s.contains("\"info@events-app.example\"")
                && s.contains("\"+971 4 555 0100\""));
    }

    @Test
    public void organizersWebsiteRowOpensTheGivenPage() throws Exception {
        loginAsDemo();
        run("tap imageView2", "tap img_home", "wait 1", "tap Contact Organizer", "wait 3", "tap ll_website2");
        // The website row sends out an intent whose data is the contact page, read from the end of
        // device.otherApps.
        assertEquals("https://events-app.example/contact.html", device.otherApps.get(device.otherApps.size() - 1).getDataString());
    }
}
