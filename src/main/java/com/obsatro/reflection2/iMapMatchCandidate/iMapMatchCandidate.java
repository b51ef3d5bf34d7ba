/*
 * Shared definitions for the map-match candidate interface, inherited by both the request side and
 * the reply side. It holds the list and string bounds, the immutable candidate record carried in
 * candidate lists, and the short status codes passed in replies and notifications. The proxies in
 * this package check and write the same bounds as the literals 16 and 4095, so changing a constant
 * here does not change what they accept.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

public interface iMapMatchCandidate
{
    byte KiMapMatchCandidateListMaxLength = 16;
    short KiMapMatchCandidateStringMaxLength = 4095;

    /**
     * Immutable record whose four fields both proxies encode in declaration order: id, street
     * name, road type, then level. Field meaning and wire order must stay in step.
     */
    final class TiMapMatchCandidateData
    {
        public final long candidateId;
        public final String streetName;
        public final short roadType;
        public final byte level;

        public TiMapMatchCandidateData(long candidateId, String streetName, short roadType, byte level)
        {
            this.candidateId = candidateId;
            this.streetName = streetName;
            this.roadType = roadType;
            this.level = level;
        }
    }

    /**
     * Codes sent as the status of SubscribeStatus; receivers get them as plain shorts with no
     * range check in the proxies.
     */
    final class TiMapMatchCandidateSubscribeStatus
    {
        public static final short EiMapMatchCandidateSubscribed = 0;
        public static final short EiMapMatchCandidateUnsubscribed = 1;
        public static final short EiMapMatchCandidateBadSubscription = 2;
    }

    final class TiMapMatchCandidateNotifyStatus
    {
        public static final short EiMapMatchCandidateNotifyMultiCandidates = 0;
        public static final short EiMapMatchCandidateNotifyNoCandidate = 1;
    }

    final class TiMapMatchCandidateReplyStatus
    {
        public static final short EiMapMatchCandidateReplySuccess = 0;
        public static final short EiMapMatchCandidateReplyBadParameters = 1;
        public static final short EiMapMatchCandidateReplyProcessingProblem = 2;
        public static final short EiMapMatchCandidateReplyCandidateInvalid = 3;
        public static final short EiMapMatchCandidateReplyNoCandidates = 4;
        public static final short EiMapMatchCandidateReplyNoSubscription = 5;
    }
}
