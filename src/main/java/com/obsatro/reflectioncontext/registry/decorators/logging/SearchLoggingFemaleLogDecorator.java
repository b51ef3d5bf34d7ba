/*
 * Logs each outgoing search-logging request and then forwards it to an iSearchLoggingFemale peer.
 * The search and its actions are converted to text by SearchLoggingConversion. Line feeds in that
 * text are replaced with spaces so the whole call fits on one log line. The peer always receives
 * the original structures.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.SearchLoggingConversion;

public class SearchLoggingFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSearchLoggingFemale
{
    private final iSearchLoggingFemale peer;

    public SearchLoggingFemaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iSearchLoggingFemale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.TO_NAVKIT, "iSearchLogging", aContextName);
        peer = aPeer;
    }

    @Override
    public void LogSearch(final int aRequestId, final iSearchLogging.TiSearchLoggingSearch aSearch, final iSearchLogging.TiSearchLoggingAction[] aActions) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        final String search = SearchLoggingConversion.searchToString(aSearch);
        // Each line feed becomes a space, so "a\nb" is logged as "a b"; carriage returns are left
        // as they are. A null string is kept as null instead of calling replace on it.
        final String localSearch = (search == null ? search : search.replace("\n", " "));
        final String actions = SearchLoggingConversion.actionsToString(aActions);
        // Same flattening as for the search; an action list that converts to null stays null.
        final String localActions = (actions == null ? actions : actions.replace("\n", " "));

        log("LogSearch(aRequestId=", aRequestId, ", aSearch=", localSearch, ", aActions=", localActions, ")");

        // The flattened strings are used only for logging; the peer gets the unmodified search and
        // action array.
        peer.LogSearch(aRequestId, aSearch, aActions);
    }
}
