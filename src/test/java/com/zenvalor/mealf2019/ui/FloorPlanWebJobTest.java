package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertTrue;

import com.zenvalor.mealf2019.AppTest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The exhibitor plan reached from the floor plan: FloorPlanWeb shows its bundled plan and buttons for event 14 only, so this class runs on its own copy of the data, renumbered. */
public class FloorPlanWebJobTest extends AppTest {
    private static Path shipped;

    @BeforeClass
    public static void renumberTheEvent() throws Exception {
        shipped = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        Path copy = Files.createTempDirectory("data14");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path f : (Iterable<Path>) files::iterator) if (!f.equals(shipped)) Files.copy(f, copy.resolve(shipped.relativize(f).toString()));
        }
        Path event = copy.resolve("event.json");
        Files.writeString(event, Files.readString(event).replace("\"event_id\": \"101\"", "\"event_id\": \"14\""));
        System.setProperty("stubs.data", copy.toString());
    }

    @AfterClass
    public static void shippedData() {
        System.setProperty("stubs.data", shipped.toString());
    }

    @Test
    public void categoriesMarkEveryStandOfTheTickedCategoriesAndCancelReturnsToThePlan() throws Exception {
        loginAsDemo();
        run("back", "tap Event Info", "wait 3", "tap tv_info1", "wait 3", "tap img_floor", "wait 3");   // from the event: no script comes between the plan's two loads
        assertScreen(FloorPlanWeb.class.getName());

        run("tap Categories", "wait 2", "tap checkBox1 0", "tap checkBox1 2", "tap btn_submit", "wait 2");   // Bakery & Grains, Oils & Condiments
        assertScreen(FloorPlanWeb.class.getName());
        String s = device.screen();
        assertTrue(s, s.contains("script: ClientSideMethod(\"201\")\n") && s.contains("script: ClientSideMethod(\"202\")\n")
                && s.contains("script: ClientSideMethod(\"203\")\n") && s.split("script: ").length == 4);

        run("tap Categories", "wait 2", "tap btn_cancel", "wait 2");
        assertScreen(FloorPlanWeb.class.getName());
    }
}
