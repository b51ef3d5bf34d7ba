/*
 * Builds, once at class initialisation, a static list of 25 sample radio stations and hands that
 * same list to every caller. Ten stations are spelled out field by field: all are FM except one
 * DAB entry. A loop then appends fifteen generated stations that cycle through FM, AM and DAB.
 * Because the list is a single mutable static, any change a caller makes is seen by all later
 * callers. That includes MockTunerHolder, which takes the first entry as its tuner's current
 * station.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Station;

public class MockStationList {
    /**
     * Package-visible and not final, so code in this package can also reassign or edit it
     * directly. Insertion order gives the indices, with station0 at index 0.
     */
    static List<Station> stations = new ArrayList<>();

    static {
        // Each station gets its own new Band object, so editing one station's band leaves the
        // others unchanged.
        Station station0 = new Station();
        station0.band = new Band();
        station0.band.id = "0";
        station0.band.name = BandName.FM;
        station0.digitalRadioFlag = false;
        station0.frequency = 88900;
        station0.id = "3901a278-ba17-44d6-9aef-f7ca67c0484";
        station0.name = "Radio Eins";
        station0.extendedCountryCode = 224;
        station0.imageUri = "image-uri";
        station0.programIdentificationMode = 55182;
        station0.programType = "Music";
        // The band name must be assigned before this concatenation, or the text would contain null
        // in its place; here the FM band name's string form is appended.
        station0.radioText = "RMF FM text - " + station0.band.name;
        station0.uri = "station0-uri";
        stations.add(station0);

        Station station1 = new Station();
        station1.band = new Band();
        station1.band.id = "1";
        station1.band.name = BandName.FM;
        station1.digitalRadioFlag = false;
        station1.frequency = 104900;
        station1.id = "3901a278-ba17-44d6-9aef-f7ca67c0485";
        station1.name = "N Joy";
        station1.extendedCountryCode = 224;
        station1.imageUri = "image-uri";
        station1.programIdentificationMode = 54149;
        station1.programType = "Info";
        station1.radioText = "RADIO ZET text - " + station1.band.name;
        station1.uri = "station1-uri";
        stations.add(station1);

        // This is the only hand-written DAB station and the first one given a receptionQuality;
        // stations 0, 1, 7, 8 and 9 leave that field unassigned.
        Station station2 = new Station();
        station2.band = new Band();
        station2.band.id = "2";
        station2.band.name = BandName.DAB;
        station2.digitalRadioFlag = false;
        station2.frequency = 104900;
        station2.id = "3901a278-ba17-44d6-9aef-f7ca67c0486";
        station2.name = "Radio Deluxe";
        station2.extendedCountryCode = 224;
        station2.imageUri = "image-uri";
        station2.programIdentificationMode = 6696;
        station2.programType = "Music";
        station2.radioText = "RMF FM - " + station2.band.name;
        station2.receptionQuality = 1;
        station2.uri = "station0-uri";
        stations.add(station2);

        Station station3 = new Station();
        station3.band = new Band();
        station3.band.id = "3";
        station3.band.name = BandName.FM;
        station3.digitalRadioFlag = false;
        station3.frequency = 95900;
        station3.id = "3901a278-ba17-44d6-9aef-f7ca67c0487";
        station3.name = "Info Radio";
        station3.extendedCountryCode = 224;
        station3.imageUri = "image-uri";
        station3.programIdentificationMode = 54069;
        station3.programType = "Music";
        station3.radioText = "RADIO ZET - " + station3.band.name;
        station3.receptionQuality = 1;
        station3.uri = "station1-uri";
        stations.add(station3);

        Station station4 = new Station();
        station4.band = new Band();
        station4.band.id = "4";
        station4.band.name = BandName.FM;
        station4.digitalRadioFlag = false;
        station4.frequency = 106900;
        station4.id = "3901a278-ba17-44d6-9aef-f7ca67c0488";
        station4.name = "RMF FM";
        // From station4 on, the hand-written stations use extendedCountryCode 48 and
        // programIdentificationMode 3 in place of the varied values above.
        station4.extendedCountryCode = 48;
        station4.imageUri = "image-uri";
        station4.programIdentificationMode = 3;
        station4.programType = "Music";
        station4.radioText = "RMF FM";
        station4.receptionQuality = 1;
        station4.uri = "station0-uri";
        stations.add(station4);

        Station station5 = new Station();
        station5.band = new Band();
        station5.band.id = "5";
        station5.band.name = BandName.FM;
        station5.digitalRadioFlag = false;
        station5.frequency = 102900;
        station5.id = "3901a278-ba17-44d6-9aef-f7ca67c0489";
        station5.name = "Radio ZET";
        station5.extendedCountryCode = 48;
        station5.imageUri = "image-uri";
        station5.programIdentificationMode = 3;
        station5.programType = "Music";
        station5.radioText = "RADIO ZET - " + station5.band.name;
        station5.receptionQuality = 1;
        station5.uri = "station1-uri";
        stations.add(station5);

        Station station6 = new Station();
        station6.band = new Band();
        station6.band.id = "6";
        station6.band.name = BandName.FM;
        station6.digitalRadioFlag = false;
        station6.frequency = 99900;
        station6.id = "3901a278-ba17-44d6-9aef-f7ca67c0490";
        station6.name = "Radio Rower";
        station6.extendedCountryCode = 48;
        station6.imageUri = "image-uri";
        station6.programIdentificationMode = 3;
        station6.programType = "Music";
        station6.radioText = "RADIO ZET - " + station6.band.name;
        station6.receptionQuality = 1;
        station6.uri = "station1-uri";
        stations.add(station6);

        Station station7 = new Station();
        station7.band = new Band();
        station7.band.id = "7";
        station7.band.name = BandName.FM;
        station7.digitalRadioFlag = false;
        station7.frequency = 95900;
        station7.id = "3901a278-ba17-44d6-9aef-f7ca67c0491";
        station7.name = "Radio Kajak";
        station7.extendedCountryCode = 48;
        station7.imageUri = "image-uri";
        station7.programIdentificationMode = 3;
        station7.programType = "Music";
        station7.radioText = "RADIO ZET - " + station7.band.name;
        station7.uri = "station1-uri";
        stations.add(station7);

        Station station8 = new Station();
        station8.band = new Band();
        station8.band.id = "8";
        station8.band.name = BandName.FM;
        station8.digitalRadioFlag = false;
        station8.frequency = 91900;
        station8.id = "3901a278-ba17-44d6-9aef-f7ca67c0492";
        station8.name = "Radio Badminton";
        station8.extendedCountryCode = 48;
        station8.imageUri = "image-uri";
        station8.programIdentificationMode = 3;
        station8.programType = "Music";
        station8.radioText = "RADIO ZET - " + station8.band.name;
        station8.uri = "station1-uri";
        stations.add(station8);

        Station station9 = new Station();
        station9.band = new Band();
        station9.band.id = "9";
        station9.band.name = BandName.FM;
        station9.digitalRadioFlag = false;
        station9.frequency = 88900;
        station9.id = "3901a278-ba17-44d6-9aef-f7ca67c0493";
        station9.name = "Radio Banan";
        station9.extendedCountryCode = 48;
        station9.imageUri = "image-uri";
        station9.programIdentificationMode = 3;
        station9.programType = "Music";
        station9.radioText = "RADIO ZET - " + station9.band.name;
        station9.uri = "station1-uri";
        stations.add(station9);

        // Starts one below the first generated band id. The pre-increment below yields "100" for i
        // = 0 up to "114" for i = 14, apart from the hand-written ids "0" to "9".
        int bandId = 99;
        for(int i = 0; i < 15; i++){
            Station stationn = new Station();
            stationn.band = new Band();
            stationn.band.id = Integer.toString(++bandId);

            // The remainder of i by 3 picks the band: i = 0 gives FM, 1 AM, 2 DAB, 3 FM again, so
            // the fifteen stations split five per band. The three branches cover every remainder,
            // so no name is left unset.
            if ( i % 3 == 0) {
                stationn.band.name = BandName.FM;
            } else if ( i % 3 == 1 ){
                stationn.band.name = BandName.AM;
            } else if ( i % 3 == 2 ){
                stationn.band.name = BandName.DAB;
            }

            stationn.digitalRadioFlag = false;
            stationn.frequency = 104900;
            // Appending i keeps every generated id distinct from the others and from station1's
            // id, which is its prefix. Names likewise run from "RADIO 0" to "RADIO 14".
            stationn.id = "3901a278-ba17-44d6-9aef-f7ca67c0485" + i;
            stationn.name = "RADIO "+ i;
            stationn.extendedCountryCode = 48;
            stationn.imageUri = "image-uri";
            stationn.programIdentificationMode = 3;
            stationn.programType = "Music";
            // Joins the station name, the band name's string form and a long repeated filler. For
            // example, i = 1 gives text starting "RADIO 1 text - " followed by the AM band name,
            // so name and band must already be set.
            stationn.radioText = stationn.name + " text - " + stationn.band.name
                    + " sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text sample text ";
            stationn.receptionQuality = 1;
            stationn.uri = "station1-uri";
            stations.add(stationn);
        }
    }

    /**
     * Returns the static list itself, not a copy, so callers that add, remove or edit stations
     * change what every later caller sees.
     */
    public static List<Station> getStations() {
        return stations;
    }
}
