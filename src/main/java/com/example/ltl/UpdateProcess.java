package com.example.ltl;

import android.content.Context;

import com.example.ltl.enums.ExceptionStatusCode;
import com.example.ltl.exceptions.LTLException;
import com.example.ltl.objects.App;
import com.example.ltl.objects.Content;
import com.example.ltl.objects.Endpoint;
import com.example.ltl.objects.Locale;
import com.example.ltl.objects.Text;
import com.example.ltl.objects.TextRemote;
import com.example.ltl.remotecalls.GetTextRemote;
import com.example.ltl.utils.RetrofitClass;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/** This class handled the updates routines
 *
 */
public class UpdateProcess {

    private static final String INITPROCESS = "INITPROCESS";
    /**
     * Accepts two or three letters, optionally followed by "-" or "/" and two or three more
     * letters, e.g. "us" or "en-US"; the whole segment must match.
     */
    private static final Pattern myRegex = Pattern.compile ( "^[a-zA-Z]{2,3}([-\\/][a-zA-Z]{2,3})?$" );
    private static final int LOCATIONSARRAYSIZE = 2;
    /**
     * Zero-based indexes into location.split("/"), so the location must have at least nine
     * segments, e.g. "a/b/c/d/e/f/g/US/en" gives country "US" and language "en".
     */
    private static final int COUNTRYPOSITION = 7;
    private static final int LANGUAGEMPOSITION = 8;

    private int numberOfFails;
    private GetTextRemote service;
    private InternalDataManager internalDataManager;

    /** Constructor
     *
     * @param applicationContext extends ContextWrapper
     */
    public UpdateProcess(Context applicationContext) {
        internalDataManager = new InternalDataManager( applicationContext );

        // The service is created once per instance, and every remote call below goes through it.
        service = RetrofitClass.getRetrofitInstance().create ( GetTextRemote.class);
    }

    /**Internal method that prepares and call the saveContentInDataBase method,
     * and updates the boolean value if any was updated
     *
     * @param textRemote remote
     * @param text contetn object
     * @param locationSplitted split the strings
     * @param hasUpdatedContents boolean
     * @param locales list locales
     * @return boolean if it updated
     */
    private boolean prepareSaveListTextAndTextRemotes(TextRemote textRemote, Text text, List<String> locationSplitted, boolean hasUpdatedContents, List<Locale> locales) {
        // The same location can match several locales, and each match is saved; the flag only ever
        // moves from false to true, so an earlier true is never lost.
        for ( Locale locale : locales ) {
            if (locationSplitted.get ( 0 ).equals ( locale.getCountry () )
                    && locationSplitted.get ( 1 ).equals ( locale.getLanguage () )) {
                if(saveContentInDataBase ( locale.getCountry (), locale.getLanguage (), text, textRemote ))
                    hasUpdatedContents = true;
            }
        }
         return hasUpdatedContents;
    }

    /** Internal method that prepares and call the saveContentInDataBase method for source updates
     *
     * @param textRemote remote
     * @param texts items to updated
     */
    private void prepareSaveTexts(TextRemote textRemote, List<Text> texts) {
        for (Text text : texts) {
            // The id is wrapped in slashes, so it must be a whole path segment; findTextRemote and
            // processListTextAndTextRemotes use a plain contains and will also match an id that is
            // part of a longer segment.
            if (textRemote.getLocation ().contains ( "/" + text.getTextId () + "/" )) {
                ArrayList<String> locationSplitted = getCountryAndLanguage ( textRemote.getLocation () );
                // A location whose country or language segment fails the pattern gives fewer than
                // two values and is skipped without counting as a failure.
                if (locationSplitted.size () == LOCATIONSARRAYSIZE) {
                    saveContentInDataBase ( locationSplitted.get ( 0 ),
                            locationSplitted.get ( 1 ),
                            text,
                            textRemote
                    );
                }
            }
        }
    }

    /**
     * Find and return if any textRemote is equal to locale and text
     *
     * @param textRemotes list
     * @param locale with country and language
     * @param text to compare id
     * @return the founded TextRemote, null if none
     */
    public TextRemote findTextRemote(List<TextRemote> textRemotes, Locale locale, Text text) {
        for(TextRemote textRemote: textRemotes) {
            // Null or empty locations are skipped, so the contains call below is never made on
            // them.
            if(textRemote.getLocation ()!=null && !textRemote.getLocation ().isEmpty ()) {
                if(textRemote.getLocation ().contains ( text.getTextId () )) {
                    ArrayList<String> splitValues = getCountryAndLanguage (textRemote.getLocation ());
                    if(splitValues.size () == LOCATIONSARRAYSIZE) {
                        if(splitValues.get ( 0 ).equals ( locale.getCountry () ) && splitValues.get ( 1 ).equals ( locale.getLanguage () ) )
                            return  textRemote;
                    }
                }
            }
        }
        // Returns the first match in list order; later entries for the same locale and text are
        // ignored.
        return null;
    }

    /**Retrieve content by using the provided location from the TextRemote
     *
     * @param contentLocation from the remote
     * @return String with the context, empty string if none
     */
    public String getContent(String contentLocation) {
        String text = "";

        // The call runs synchronously, so getContent blocks the calling thread and must not run on
        // the main thread.
        Call<ResponseBody> callContent = service.getContentText ( contentLocation );

        try {
            Response<ResponseBody> response = callContent.execute();
            // A missing response or body counts as one failure and the method returns "", which
            // callers treat as "nothing to save".
            if((response != null) && (response.body() != null)) {
                text = response.body ().string();

            } else {
                // numberOfFails is shared instance state; only updateAllEndpoints resets it, so
                // counts from other entry points add up.
                numberOfFails++;
            }
        } catch (IOException e) {
            numberOfFails++;
            e.getMessage();
        }

        return text;
    }

    /** Return the values for Country and Language splitted
     *
     * @param location from the remote
     *
     * @return ArrayList with values of country and Language at positions 0 and 1
     */
    public ArrayList<String> getCountryAndLanguage(String location) {
        Matcher matchCountry;
        Matcher matchLanguage;
        String[] locationSplitted = location.split ( "/" );
        ArrayList<String> countryLanguageArray = new ArrayList<> ();
        // Fewer than nine segments gives an empty list. If only one of the two segments matches,
        // the list has one entry, so callers must check the size before using index 0 or 1.
        if(locationSplitted.length >LANGUAGEMPOSITION) {
            matchCountry = myRegex.matcher ( locationSplitted[COUNTRYPOSITION] );
            matchLanguage = myRegex.matcher ( locationSplitted[LANGUAGEMPOSITION] );
            if (matchCountry.matches()) {
                countryLanguageArray.add ( locationSplitted[COUNTRYPOSITION] );
            }
            if (matchLanguage.matches()) {
                countryLanguageArray.add ( locationSplitted[LANGUAGEMPOSITION] );
            }
        }
        return countryLanguageArray;
    }

    /**Retrieve the Content data from the endpoint
     *
     * @param endpoint endpoint object
     * @return List with all the TextRemote data
     */
    public List<TextRemote> getTextContentList(Endpoint endpoint){
        List<TextRemote> textContentList = new ArrayList<> ();

        // A null or empty link returns an empty list without a remote call and without counting a
        // failure.
        if(endpoint.getEndpointLink ()!=null && !endpoint.getEndpointLink ().isEmpty ()) {
            Call<List<TextRemote>> callTexts = service.getTextData ( endpoint.getEndpointLink () );
            try {
                Response<List<TextRemote>> response = callTexts.execute();
                if ((response!= null)&& (response.body() != null)) {
                    textContentList.addAll ( response.body() );
                } else {
                    numberOfFails++;
                }
            } catch (Exception e) {
                e.getMessage ();
                numberOfFails++;
            }
        }
        return textContentList;
    }

    /** Internal method to check and save the texts if needed
     *
     * @param textRemotes list
     * @param texts list
     * @param locales list
     *
     * @return boolean if there is some content updated
     */
    public boolean processListTextAndTextRemotes(List<TextRemote> textRemotes, List<Text> texts, List<Locale> locales){
        boolean hasUpdatedContents = false;

        for (TextRemote textRemote : textRemotes) {
            for (Text text : texts) {
                // Remote entries with a null location are skipped on this path.
                if (textRemote.getLocation () == null) continue;
                ArrayList<String> locationSplitted = getCountryAndLanguage ( textRemote.getLocation () );
                if (textRemote.getLocation ().contains ( text.getTextId () )) {
                    if (locationSplitted.size () == LOCATIONSARRAYSIZE) {
                        hasUpdatedContents = prepareSaveListTextAndTextRemotes ( textRemote, text, locationSplitted, hasUpdatedContents, locales );
                    }
                }
            }
        }

        return hasUpdatedContents;
    }

    /** Internal method to check and save the texts if needed
     *
     * @param textRemotes list
     * @param texts list
     */
    public void processTexts(List<TextRemote> textRemotes, List<Text> texts){

        for (TextRemote textRemote : textRemotes) {
            if (textRemote.getLocation ()!=null && !textRemote.getLocation ().isEmpty ()) {
                prepareSaveTexts ( textRemote, texts );
            }
        }

    }

    /**Verify if version of content in DataBase is lower from the Remote
     * and fetch the content from the remote and create new register on Database
     * or update the register
     *
     * @param country country identified
     * @param language language identified
     * @param text text to validate
     * @param textRemote to validate
     *
     * @return if the content was saved
     */
    public boolean saveContentInDataBase(String country, String language,
                                          Text text, TextRemote textRemote) {

        Content contentSaved = internalDataManager.getContent ( text.getTextId (), country, language );

        // A missing row is inserted; an existing row is replaced only when the remote (major,
        // minor) is strictly greater, e.g. local 1.9 vs remote 2.0 updates, but 2.0 vs 2.0 does
        // not.
        if(contentSaved == null) {
            String remoteContent = getContent ( textRemote.getLocation () );

            //WRITE OPERATION IN DATABASE
            if(remoteContent!= null && !remoteContent.isEmpty()) {
                Content newContent = new Content ();
                newContent.setTextId(text.getTextId ());
                newContent.setLanguageId ( language );
                newContent.setCountryId ( country );
                newContent.setMajorVersion ( textRemote.getMajorVersion () );
                newContent.setMinorVersion ( textRemote.getMinorVersion () );
                newContent.setContentText ( remoteContent );
                newContent.setUpdateDate ( internalDataManager.timeStamp ());

                internalDataManager.insertContent ( newContent );
            } else {
                return false;
            }
        } else if ((contentSaved.getMajorVersion () < textRemote.getMajorVersion ())
                ||   (contentSaved.getMajorVersion () == textRemote.getMajorVersion ()
                && contentSaved.getMinorVersion () < textRemote.getMinorVersion ())) {

            String remoteContent = getContent ( textRemote.getLocation () );

            //UPDATE OPERATION
            if(remoteContent!= null && !remoteContent.isEmpty()) {
                contentSaved.setMajorVersion ( textRemote.getMajorVersion () );
                contentSaved.setMinorVersion ( textRemote.getMinorVersion () );
                contentSaved.setContentText ( remoteContent );
                contentSaved.setUpdateDate ( internalDataManager.timeStamp());

                internalDataManager.updateContent ( contentSaved );
            } else {
                return false;
            }
        } else {
            return false;
        }

        // Reached only after an insert or update, so the notification flag is raised only when
        // content actually changed.
        updateNotificationFlag ( text );

        return true;
    }

    /**Public method to call for all endpoint update content routines for all textIds
     *
     * @return True if everything was successfully update
     */
    public boolean updateAllEndpoints() {
        boolean hasUpdatedValues = false;
        // Reset here so the result reflects only this run's remote calls.
        numberOfFails = 0;
        List<Endpoint> endpoints;
        endpoints = internalDataManager.getEndpointList ();
        for (Endpoint endpoint : endpoints) {
            List<Text> texts;
            texts = internalDataManager.getTextList(endpoint);
            // The exception below is thrown only if no endpoint has any texts; an endpoint with
            // texts counts as valid even if its fetch fails.
            if(texts!=null && !texts.isEmpty ()) {
                hasUpdatedValues = true;
                List<TextRemote> textContentList = getTextContentList( endpoint );
                processTexts(textContentList, texts);
            }
        }
        if
        (!hasUpdatedValues) {
            throw new LTLException(ExceptionStatusCode.NO_VALID_ENDPOINTS);
        }
        updateLastAppUpdate(numberOfFails);

        // Returns true only when no remote call failed during this run, whether or not anything
        // changed.
        return numberOfFails==0;
    }

    /** Method to update the last Update value if success
     *
     * @param countFails number of fails execution tasks
     */
    public void updateLastAppUpdate(int countFails){
        // it will not pass if any task failed
        if(countFails == 0) {
            App app = internalDataManager.getApp ();
            app.setLastEndpointsUpdate ( internalDataManager.timeStamp () );
            internalDataManager.updateApp ( app );
        }
    }


    /**Verify if flag should update, and update it
     *
     * @param text with config values for this field
     * @return boolean if there is update
     */
    public boolean updateNotificationFlag(Text text) {
        boolean configFileData = text.isWarnUserIfUpdated ();
        boolean DataBaseData = text.isUserNotificationFlag ();
        // Only a false-to-true change is written back; the flag is never cleared here.
        if(configFileData && !DataBaseData) {
            text.setUserNotificationFlag ( true );
            internalDataManager.updateText ( text );
            return true;
        } else {
            return false;
        }
    }

    /** Internal method to Get TextRemotes, find and update the content
     * for this textId and locale
     *
     * @param textId text identifier
     * @param locale country and language object
     *
     * @return true if something was updated
     */
    public boolean updateText(String textId, Locale locale) {
        Text text = internalDataManager.getText ( textId );
        if(text != null) {
            // The whole endpoint list is fetched even though only one remote entry is used.
            TextRemote textContentList = findTextRemote( getTextContentList ( internalDataManager.getEndpoint ( text.getEndpointId () )), locale, text );
            if(textContentList != null) {
                if(saveContentInDataBase(locale.getCountry (), locale.getLanguage (), text, textContentList)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**Update all texts refers to textId list for this locale
     *
     * @param textId id Text
     * @param locales list of locales
     * @return false if remote call failed or no update was need
     */
    public boolean updateTextArrayLocales(String textId, List<Locale> locales) {
        Text text = internalDataManager.getText ( textId );
        boolean somethingWasUpdated = false;
        if(text != null) {
            // The list is fetched once and reused for every locale, so there is one list request
            // per call.
            List<TextRemote> textRemoteList = getTextContentList( internalDataManager.getEndpoint ( text.getEndpointId () ) );
            for (Locale locale: locales) {
                TextRemote textContentList = findTextRemote( textRemoteList, locale, text );
                if(textContentList != null) {
                    if(saveContentInDataBase(locale.getCountry (), locale.getLanguage (), text, textContentList)) {
                        somethingWasUpdated = true;
                    }
                }
            }
        }
        return somethingWasUpdated;
    }

    /**Internal method to update all source data
     *
     * @param locales list of locales
     *
     * @return true if it was updated, false if not updated
     */
    public boolean updateTextsArrayLocales(List<Locale> locales){
        List<Endpoint> endpoints;
        endpoints = internalDataManager.getEndpointList ();
        boolean savedContents = false;
        for (Endpoint endpoint : endpoints) {
            List<Text> texts;
            texts = internalDataManager.getTextList(endpoint);
            if(texts!=null && !texts.isEmpty ()) {
                List<TextRemote> textRemotes = getTextContentList( endpoint );
                // An endpoint whose fetch failed or returned nothing is skipped, but the failure
                // is still counted in numberOfFails.
                if(textRemotes!= null && !textRemotes.isEmpty ()) {
                    boolean hasUpdatedContents = processListTextAndTextRemotes(textRemotes, texts, locales);
                    if(hasUpdatedContents) {
                        savedContents = true;
                    }
                }
            }
        }

        return savedContents;
    }
}
