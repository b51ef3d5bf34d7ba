/*
 * Encodes outgoing iTrafficInfo requests and decodes incoming iTrafficInfo messages for one
 * endpoint. The four Get methods write a request into the single shared outBuffer and hand it to
 * __postMessage. __handleMessage reads a one-byte function id, decodes that function's fields in
 * wire order, and calls the matching method on the bound iTrafficInfoMale peer. Every outgoing
 * message begins with the interface id 117 as a uint16 and a one-byte function id. __bindPeer must
 * be called before any message arrives; until then __handleMessage rejects input with
 * ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

/**
 * Holds two pieces of state: the peer that receives decoded messages, and one send buffer reused
 * by every outgoing call.
 */
final public class iTrafficInfoFemaleProxy extends ReflectionProxyHandler implements
        iTrafficInfoFemale {

    /*************************************************************************************
     * constructor
     ************************************************************************************/

    public iTrafficInfoFemaleProxy(ReflectionFramework framework) {
        // Only the superclass receives the framework. The peer stays null until __bindPeer runs,
        // so any message handled before then fails as inactive.
        super(framework);
    }

    /*************************************************************************************
     * message methods
     ************************************************************************************/

    // standard method to bind the interface instance at startup
    @Override
    public final void __bindPeer(ReflectionHandler handler) {
        // The cast throws ClassCastException if the handler does not implement iTrafficInfoMale.
        // Binding null leaves the proxy inactive, because __handleMessage checks peer for null
        // before reading anything.
        peer = (iTrafficInfoMale) handler;
    }

    // function GetTrafficIncidentDetail
    @Override
    public final void GetTrafficIncidentDetail(int id, int status_key)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // outBuffer is one buffer shared by all four send methods, so each message must start by
        // resetting its position before the header is written.
        outBuffer.resetPosition();
        // 117 is 0x75, the __INTERFACE_ID declared in iTrafficInfoMale; the two values must stay
        // equal.
        outBuffer.writeUint16(117); // interface id = iTrafficInfo
        outBuffer.writeUint8(7); // functionID
        // The message is 9 bytes: a 3-byte header, a 2-byte id and a 4-byte signed status_key.
        outBuffer.writeUint16(id);
        outBuffer.writeInt32(status_key);
        // post this message to transport
        __postMessage(outBuffer, outBuffer.getSize());

    }

    // function GetTrafficIncidentDetails
    @Override
    public final void GetTrafficIncidentDetails(int id, int status_key)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // This has the same 9-byte layout as GetTrafficIncidentDetail, and only the function id
        // differs (9 instead of 7). The receiver can tell the two requests apart only by this
        // byte.
        outBuffer.resetPosition();
        outBuffer.writeUint16(117); // interface id = iTrafficInfo
        outBuffer.writeUint8(9); // functionID
        outBuffer.writeUint16(id);
        outBuffer.writeInt32(status_key);
        // post this message to transport
        __postMessage(outBuffer, outBuffer.getSize());

    }

    // function GetTrafficIncidents
    @Override
    public final void GetTrafficIncidents(int status_key,
            iTrafficInfo.TiTrafficInfoSearchArea search_area)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Layout: the header, then status_key as a uint16, then the search area as a one-byte
        // variant tag followed by that variant's fields.
        outBuffer.resetPosition();
        outBuffer.writeUint16(117); // interface id = iTrafficInfo
        outBuffer.writeUint8(1); // functionID
        // Here status_key takes two bytes, while the two detail requests write it as four.
        outBuffer.writeUint16(status_key);
        // variant search_area
        {
            // A null area throws before the tag byte is written, so no message is posted.
            if (search_area == null)
                throw new ReflectionBadParameterException();

            // write active variant
            outBuffer.writeUint8(search_area.type);

            // variant rectangle
            if (search_area.type == 1) {
                // Only tag 1, the rectangle, carries a payload; for any other tag only the tag
                // byte follows status_key. A rectangle adds 16 bytes, so a rectangle request
                // totals 3 + 2 + 1 + 16 = 22 bytes.
                iTrafficInfo.TiTrafficInfoSearchAreaRectangle search_area_var = search_area
                        .getEiTrafficInfoSearchAreaTypeRectangle();
                {

                    // A null rectangle, or a null corner below, raises
                    // ReflectionBadParameterException before anything is posted.
                    if (search_area_var == null)
                        throw new ReflectionBadParameterException();

                    // struct field bottom_left
                    {

                        // Corners go out in a fixed order, bottom-left then top-right, each as
                        // latitude then longitude in signed 32-bit micro-degrees. The receiver
                        // reads them by position, so swapping these blocks would swap the corners.
                        if (search_area_var.bottomLeft == null)
                            throw new ReflectionBadParameterException();

                        // struct field latitude_micro_degrees
                        outBuffer.writeInt32(search_area_var.bottomLeft.latitudeMicroDegrees);

                        // struct field longitude_micro_degrees
                        outBuffer.writeInt32(search_area_var.bottomLeft.longitudeMicroDegrees);

                    }

                    // struct field top_right
                    {

                        if (search_area_var.topRight == null)
                            throw new ReflectionBadParameterException();

                        // struct field latitude_micro_degrees
                        outBuffer.writeInt32(search_area_var.topRight.latitudeMicroDegrees);

                        // struct field longitude_micro_degrees
                        outBuffer.writeInt32(search_area_var.topRight.longitudeMicroDegrees);

                    }

                }
            }

        }

        // post this message to transport
        __postMessage(outBuffer, outBuffer.getSize());

    }

    // function GetTrafficIncidentsInfo
    @Override
    public final void GetTrafficIncidentsInfo(int status_key, int[] ids)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Layout: the header, status_key as a uint16, a uint16 item count, then each id as a
        // signed 32-bit value. For three ids that is 3 + 2 + 2 + 12 = 19 bytes.
        outBuffer.resetPosition();
        outBuffer.writeUint16(117); // interface id = iTrafficInfo
        outBuffer.writeUint8(5); // functionID
        outBuffer.writeUint16(status_key);
        // array ids
        {

            // A null array is refused. An empty array is allowed: it sends a count of 0 followed
            // by no items.
            if (ids == null)
                throw new ReflectionBadParameterException();

            // The count must fit the uint16 prefix. 65535 ids pass, while 65536 throw before the
            // count is written, so nothing is posted.
            if (ids.length > 0xFFFF)
                throw new ReflectionBadParameterException();
            outBuffer.writeUint16(ids.length);

            for (int i = 0; i < ids.length; i++) {

                outBuffer.writeInt32(ids[i]);

            }

        }
        // post this message to transport
        __postMessage(outBuffer, outBuffer.getSize());

    }

    // standard dispatch method from transport to this interface instance
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long timeout)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
            ReflectionOutOfDataException, ReflectionUnknownFunctionException {

        // Every incoming message is refused before any byte is read until a peer has been bound.
        if (peer == null)
            throw new ReflectionInactiveInterfaceException("iTrafficInfo is inactive");

        // Only the function id is read here. Each case below must consume its fields in exactly
        // the order and widths the sender wrote them; one missing, extra or wrongly sized read
        // shifts every later field.
        int functionId = inBuffer.readUint8();
        // Ids 2, 3, 4, 6, 8 and 10 are decoded. Any other id falls to the default and raises
        // ReflectionUnknownFunctionException.
        switch (functionId) {
        // function traffic_incidents
        case 2: {
            // parameter 1 : status_key
            int status_key = inBuffer.readUint16();

            // array parameter 2 : ids
            int[] ids;
            {
                // This is a count-prefixed array: a uint16 count, then that many signed 32-bit
                // ids. A count of 0 gives the peer an empty array, not null.
                int numItems = inBuffer.readUint16();
                if (numItems > 0xFFFF)
                    throw new ReflectionMarshalFailureException();
                ids = new int[numItems];
                for (int i = 0; i < numItems; i++) {

                    ids[i] = inBuffer.readInt32();

                }
            }

            // call peer function
            peer.TrafficIncidents(status_key, ids);

        }
        // The break is needed after each case so that decoding does not continue into the next
        // case's reads.
        break;

        // function traffic_updated
        case 3: {
            // call peer function
            peer.TrafficUpdated();

        }
        break;

        // function traffic_incidents_info
        case 6: {
            // parameter 1 : status_key
            int status_key = inBuffer.readUint16();

            // array parameter 2 : incidents
            iTrafficInfo.TiTrafficInfoIncidentInfo[] incidents;
            {
                // The uint16 incident count sizes the array up front. Slots whose presence flag is
                // false stay null, so the peer can receive null entries.
                int numItems = inBuffer.readUint16();
                if (numItems > 0xFFFF)
                    throw new ReflectionMarshalFailureException();
                incidents = new iTrafficInfo.TiTrafficInfoIncidentInfo[numItems];
                for (int i = 0; i < numItems; i++) {

                    // optional struct field
                    iTrafficInfo.TiTrafficInfoIncidentInfo incidents_var = null;
                    // When this presence flag is false, nothing more is read for this incident and
                    // it is stored as null.
                    if (inBuffer.readBool()) {

                        // parameter id
                        short id = inBuffer.readUint8();

                        // parameter from
                        iTrafficInfo.TiTrafficInfoWGS84Coordinate from = null;
                        {

                            // struct field latitude_micro_degrees
                            int latitudeMicroDegrees = inBuffer.readInt32();

                            // struct field longitude_micro_degrees
                            int longitudeMicroDegrees = inBuffer.readInt32();

                            // Coordinates are decoded latitude first, then longitude, each as a
                            // signed 32-bit micro-degree value. This is the same order
                            // GetTrafficIncidents uses when it writes corners.
                            from = new iTrafficInfo.TiTrafficInfoWGS84Coordinate(
                                    latitudeMicroDegrees, longitudeMicroDegrees);
                        }

                        // parameter to
                        iTrafficInfo.TiTrafficInfoWGS84Coordinate to = null;
                        {

                            // struct field latitude_micro_degrees
                            int latitudeMicroDegrees = inBuffer.readInt32();

                            // struct field longitude_micro_degrees
                            int longitudeMicroDegrees = inBuffer.readInt32();

                            to = new iTrafficInfo.TiTrafficInfoWGS84Coordinate(latitudeMicroDegrees,
                                    longitudeMicroDegrees);
                        }

                        // parameter start_datetime
                        long start_datetime = inBuffer.readUint32();

                        // parameter end_datetime
                        long end_datetime = inBuffer.readUint32();

                        // parameter delay_s
                        int delay_s = inBuffer.readUint16();

                        // parameter severity
                        short severity = inBuffer.readUint8();

                        // parameter source_name
                        String source_name = inBuffer.readUtf8String(4096);

                        // parameter affected_lanes
                        short affected_lanes = inBuffer.readUint8();

                        // optional parameter first_detection
                        Long first_detection = null;
                        {

                            // Optional scalars are a bool flag, followed by the value only when
                            // the flag is true. A false flag leaves the boxed variable null, which
                            // is why Long and Short are used instead of primitives.
                            if (inBuffer.readBool()) {

                                // The unsigned 32-bit value is held in a long, so values above
                                // 2147483647 stay positive.
                                first_detection = inBuffer.readUint32();
                            }

                        }

                        // optional parameter direction
                        Short direction = null;
                        {

                            if (inBuffer.readBool()) {

                                direction = inBuffer.readUint8();
                            }

                        }

                        // optional struct field
                        iTrafficInfo.TiTrafficInfoTokenizedDetailInfo detail_info = null;
                        // The tokenized detail is optional as a whole. When it is present it holds
                        // an optional uk_direction followed by up to five causes.
                        if (inBuffer.readBool()) {

                            // optional parameter uk_direction
                            Short uk_direction = null;
                            {

                                if (inBuffer.readBool()) {

                                    uk_direction = inBuffer.readUint8();
                                }

                            }

                            // array parameter causes
                            iTrafficInfo.TiTrafficInfoCause[] causes;
                            {
                                // The cause count is one unsigned byte and is capped at 5. A count
                                // byte of 6 throws ReflectionMarshalFailureException before the
                                // array is allocated, and the rest of the message is left unread.
                                int numCauses = inBuffer.readUint8();
                                if (numCauses > 5)
                                    throw new ReflectionMarshalFailureException();
                                causes = new iTrafficInfo.TiTrafficInfoCause[numCauses];
                                for (int j = 0; j < numCauses; j++) {

                                    // struct field state
                                    short state = inBuffer.readUint8();

                                    // variant details
                                    iTrafficInfo.TiTrafficInfoCauseDetails details = null;
                                    {

                                        // read active variant
                                        int variant = inBuffer.readInt32();
                                        // Each cause carries a signed 32-bit variant tag. Tag 1
                                        // decodes a direct cause, tag 2 a linked cause holding one
                                        // int32 link id, and any other tag aborts the whole
                                        // message.
                                        switch (variant) {

                                        // variant directCause
                                        case 1: {
                                            // struct field soa_number
                                            Short soa_number = null;
                                            {

                                                // A direct cause has this field order: optional
                                                // soa_number, the mandatory allowed_by_vms flag,
                                                // optional message_code, optional vms_ttl_ms, then
                                                // optional lane restrictions.
                                                if (inBuffer.readBool()) {

                                                    soa_number = inBuffer.readUint8();
                                                }

                                            }

                                            // struct field allowed_by_vms
                                            boolean allowed_by_vms = inBuffer.readBool();

                                            // struct field message_code
                                            Short message_code = null;
                                            {

                                                if (inBuffer.readBool()) {

                                                    message_code = inBuffer.readUint8();
                                                }

                                            }

                                            // struct field vms_ttl_ms
                                            Long vms_ttl_ms = null;
                                            {

                                                if (inBuffer.readBool()) {

                                                    vms_ttl_ms = inBuffer.readUint32();
                                                }

                                            }

                                            // struct field lane_restrictions
                                            iTrafficInfo.TiTrafficInfoLaneRestrictions lane_restrictions = null;
                                            {

                                                // Lane restrictions are an optional struct: a
                                                // mandatory type byte followed by an optional length
                                                // byte.
                                                if (inBuffer.readBool()) {
                                                    // struct field type
                                                    short type = inBuffer.readUint8();

                                                    // struct field length
                                                    Short length = null;
                                                    {

                                                        if (inBuffer.readBool()) {

                                                            length = inBuffer.readUint8();
                                                        }

                                                    }

                                                    lane_restrictions = new iTrafficInfo.TiTrafficInfoLaneRestrictions(
                                                            type, length);
                                                }

                                            }

                                            // The factory wraps the direct cause as the variant
                                            // value. The break that follows keeps execution out of
                                            // case 2, which would otherwise read an extra int32
                                            // and overwrite details.
                                            details = iTrafficInfo.TiTrafficInfoCauseDetails
                                                    .EiTrafficInfoCauseKindDirectCause(new iTrafficInfo.TiTrafficInfoDirectCause(
                                                            soa_number, allowed_by_vms,
                                                            message_code, vms_ttl_ms,
                                                            lane_restrictions));
                                            break;

                                        }

                                        // variant linkedCause
                                        case 2: {
                                            // struct field link_id
                                            int link_id = inBuffer.readInt32();

                                            details = iTrafficInfo.TiTrafficInfoCauseDetails
                                                    .EiTrafficInfoCauseKindLinkedCause(new iTrafficInfo.TiTrafficInfoLinkedCause(
                                                            link_id));
                                            break;

                                        }

                                        // read invalid variant
                                        default:
                                            // An unknown tag leaves the remaining bytes unread,
                                            // and the peer is not called for this message.
                                            throw new ReflectionMarshalFailureException();
                                        }

                                        if (details == null)
                                            throw new ReflectionMarshalFailureException();
                                    }

                                    // Each cause is laid out as a state byte, then the int32 tag,
                                    // then that variant's fields; state is read before the tag.
                                    causes[j] = new iTrafficInfo.TiTrafficInfoCause(state, details);
                                }
                            }

                            // uk_direction is null when its flag was clear. causes is never null,
                            // but it can have zero length.
                            detail_info = new iTrafficInfo.TiTrafficInfoTokenizedDetailInfo(
                                    uk_direction, causes);
                        }

                        // The wire order for an incident is: uint8 id, from, to, uint32 start and
                        // end times, uint16 delay_s, uint8 severity, the source_name string, uint8
                        // affected_lanes, optional first_detection, optional direction, then the
                        // optional tokenized detail.
                        incidents_var = new iTrafficInfo.TiTrafficInfoIncidentInfo(id, from, to,
                                start_datetime, end_datetime, delay_s, severity, source_name,
                                affected_lanes, first_detection, direction, detail_info);
                    }

                    // The slot holds either the decoded incident or null when its presence flag
                    // was false.
                    incidents[i] = incidents_var;

                }
            }

            // call peer function
            peer.TrafficIncidentsInfo(status_key, incidents);

        }
        break;

        // function traffic_status_updated
        case 4: {
            // parameter 1 : tmc_area_id
            short tmc_area_id = inBuffer.readUint8();

            // parameter 2 : extent_of_service
            short extent_of_service = inBuffer.readUint8();

            // array parameter 3 : tmc_matrix
            short[] tmc_matrix;
            {
                // The tmc_matrix count is one unsigned byte, limited to 8. For example, a count of
                // 3 reads three more bytes, while a count of 9 throws before any item is read.
                int numItems = inBuffer.readUint8();
                if (numItems > 8)
                    throw new ReflectionMarshalFailureException();
                // A count of 0 is accepted and gives the peer an empty array.
                tmc_matrix = new short[numItems];
                for (int i = 0; i < numItems; i++) {

                    tmc_matrix[i] = inBuffer.readUint8();

                }
            }

            // call peer function
            peer.TrafficStatusUpdated(tmc_area_id, extent_of_service, tmc_matrix);

        }
        break;

        // function traffic_incident_detail
        case 8: {
            // parameter 1 : id
            int id = inBuffer.readUint16();

            // optional parameter detail_info
            iTrafficInfo.TiTrafficInfoIncidentDetailInfo detail_info = null;
            {

                // One presence flag covers all six strings. When it is set, lane_status, delay,
                // start_date, restrictions, advice and banner are read in that order, each with
                // the same argument 4096. When it is clear, the peer receives detail_info as null.
                if (inBuffer.readBool()) {
                    // parameter lane_status
                    String lane_status = inBuffer.readUtf8String(4096);

                    // parameter delay
                    String delay = inBuffer.readUtf8String(4096);

                    // parameter start_date
                    String start_date = inBuffer.readUtf8String(4096);

                    // parameter restrictions
                    String restrictions = inBuffer.readUtf8String(4096);

                    // parameter advice
                    String advice = inBuffer.readUtf8String(4096);

                    // parameter banner
                    String banner = inBuffer.readUtf8String(4096);
                    detail_info = new iTrafficInfo.TiTrafficInfoIncidentDetailInfo(lane_status,
                            delay, start_date, restrictions, advice, banner);
                }

            }

            // call peer function
            peer.TrafficIncidentDetail(id, detail_info);

        }
        break;

        // function traffic_incident_details
        case 10: {
            // parameter 1 : id
            int id = inBuffer.readUint16();

            // optional struct field
            iTrafficInfo.TiTrafficInfoIncidentDetails details = null;
            // This uses the same layout as a case 6 incident, with two differences: there is no
            // source_name after severity, and six strings follow the tokenized detail. The uint8
            // id read here is separate from the uint16 id read before the flag, and the peer is
            // passed the outer one.
            if (inBuffer.readBool()) {

                // parameter id
                short id_var = inBuffer.readUint8();

                // parameter from
                iTrafficInfo.TiTrafficInfoWGS84Coordinate from = null;
                {

                    // struct field latitude_micro_degrees
                    int latitudeMicroDegrees = inBuffer.readInt32();

                    // struct field longitude_micro_degrees
                    int longitudeMicroDegrees = inBuffer.readInt32();

                    from = new iTrafficInfo.TiTrafficInfoWGS84Coordinate(latitudeMicroDegrees,
                            longitudeMicroDegrees);
                }

                // parameter to
                iTrafficInfo.TiTrafficInfoWGS84Coordinate to = null;
                {

                    // struct field latitude_micro_degrees
                    int latitudeMicroDegrees = inBuffer.readInt32();

                    // struct field longitude_micro_degrees
                    int longitudeMicroDegrees = inBuffer.readInt32();

                    to = new iTrafficInfo.TiTrafficInfoWGS84Coordinate(latitudeMicroDegrees,
                            longitudeMicroDegrees);
                }

                // parameter start_datetime
                long start_datetime = inBuffer.readUint32();

                // parameter end_datetime
                long end_datetime = inBuffer.readUint32();

                // parameter delay_s
                int delay_s = inBuffer.readUint16();

                // parameter severity
                short severity = inBuffer.readUint8();

                // parameter affected_lanes
                short affected_lanes = inBuffer.readUint8();

                // optional parameter first_detection
                Long first_detection = null;
                {

                    // An optional first_detection follows the same flag-then-value rule as in case
                    // 6.
                    if (inBuffer.readBool()) {

                        first_detection = inBuffer.readUint32();
                    }

                }

                // optional parameter direction
                Short direction = null;
                {

                    if (inBuffer.readBool()) {

                        direction = inBuffer.readUint8();
                    }

                }

                // optional struct field
                iTrafficInfo.TiTrafficInfoTokenizedDetailInfo detail_info = null;
                // Tokenized detail decoding matches case 6 byte for byte: an optional
                // uk_direction, then at most five causes, each made of state, an int32 tag and the
                // variant's fields.
                if (inBuffer.readBool()) {

                    // optional parameter uk_direction
                    Short uk_direction = null;
                    {

                        if (inBuffer.readBool()) {

                            uk_direction = inBuffer.readUint8();
                        }

                    }

                    // array parameter causes
                    iTrafficInfo.TiTrafficInfoCause[] causes;
                    {
                        // A cause count above 5 aborts the message here, just as in case 6.
                        int numItems = inBuffer.readUint8();
                        if (numItems > 5)
                            throw new ReflectionMarshalFailureException();
                        causes = new iTrafficInfo.TiTrafficInfoCause[numItems];
                        for (int i = 0; i < numItems; i++) {

                            // struct field state
                            short state = inBuffer.readUint8();

                            // variant details
                            iTrafficInfo.TiTrafficInfoCauseDetails details_var = null;
                            {

                                // read active variant
                                int variant = inBuffer.readInt32();
                                // Tag 1 decodes a direct cause and tag 2 a linked cause; any other
                                // value throws and stops decoding.
                                switch (variant) {

                                // variant directCause
                                case 1: {
                                    // struct field soa_number
                                    Short soa_number = null;
                                    {

                                        if (inBuffer.readBool()) {

                                            soa_number = inBuffer.readUint8();
                                        }

                                    }

                                    // struct field allowed_by_vms
                                    boolean allowed_by_vms = inBuffer.readBool();

                                    // struct field message_code
                                    Short message_code = null;
                                    {

                                        if (inBuffer.readBool()) {

                                            message_code = inBuffer.readUint8();
                                        }

                                    }

                                    // struct field vms_ttl_ms
                                    Long vms_ttl_ms = null;
                                    {

                                        if (inBuffer.readBool()) {

                                            vms_ttl_ms = inBuffer.readUint32();
                                        }

                                    }

                                    // optional parameter lane_restrictions
                                    iTrafficInfo.TiTrafficInfoLaneRestrictions lane_restrictions = null;
                                    {

                                        if (inBuffer.readBool()) {
                                            // struct field type
                                            short type = inBuffer.readUint8();

                                            // optional struct field length
                                            Short length = null;
                                            // This length flag sits outside an enclosing block,
                                            // but it consumes the same bytes as in case 6.
                                            if (inBuffer.readBool()) {

                                                length = inBuffer.readUint8();
                                            }

                                            lane_restrictions = new iTrafficInfo.TiTrafficInfoLaneRestrictions(
                                                    type, length);
                                        }

                                    }

                                    details_var = iTrafficInfo.TiTrafficInfoCauseDetails
                                            .EiTrafficInfoCauseKindDirectCause(new iTrafficInfo.TiTrafficInfoDirectCause(
                                                    soa_number, allowed_by_vms, message_code,
                                                    vms_ttl_ms, lane_restrictions));
                                    // Without this break, the direct cause would fall into case 2,
                                    // consume an extra int32 and replace details_var.
                                    break;

                                }

                                // variant linkedCause
                                case 2: {
                                    // struct field link_id
                                    int link_id = inBuffer.readInt32();

                                    details_var = iTrafficInfo.TiTrafficInfoCauseDetails
                                            .EiTrafficInfoCauseKindLinkedCause(new iTrafficInfo.TiTrafficInfoLinkedCause(
                                                    link_id));
                                    break;

                                }

                                // read invalid variant
                                default:
                                    throw new ReflectionMarshalFailureException();
                                }

                                if (details_var == null)
                                    throw new ReflectionMarshalFailureException();
                            }

                            // State comes from the byte read before the variant tag.
                            causes[i] = new iTrafficInfo.TiTrafficInfoCause(state, details_var);
                        }
                    }

                    detail_info = new iTrafficInfo.TiTrafficInfoTokenizedDetailInfo(uk_direction,
                            causes);
                }

                // parameter name
                String name = inBuffer.readUtf8String(4096);

                // parameter description
                String description = inBuffer.readUtf8String(4096);

                // parameter lanes
                String lanes = inBuffer.readUtf8String(4096);

                // parameter start_date_time
                String start_date_time = inBuffer.readUtf8String(4096);

                // parameter end_date_time
                String end_date_time = inBuffer.readUtf8String(4096);

                // parameter delay
                String delay = inBuffer.readUtf8String(4096);
                // The six trailing strings (name, description, lanes, start_date_time,
                // end_date_time and delay) come after the tokenized detail and are read only when
                // the outer presence flag is set; otherwise the peer receives details as null.
                details = new iTrafficInfo.TiTrafficInfoIncidentDetails(id_var, from, to,
                        start_datetime, end_datetime, delay_s, severity, affected_lanes,
                        first_detection, direction, detail_info, name, description, lanes,
                        start_date_time, end_date_time, delay);
            }

            // call peer function
            peer.TrafficIncidentDetails(id, details);

        }
        break;

        default:
            // By this point the function id byte has already been consumed.
            throw new ReflectionUnknownFunctionException();

        }

        // This return is reached only after the whole message has been decoded and the peer call
        // has returned, because every failure path throws. It returns the count of consumed bytes
        // that the input buffer reports.
        return inBuffer.bytesConsumed();
    }

    /*************************************************************************************
     * private data
     ************************************************************************************/

    private iTrafficInfoMale peer = null; // interface instance
    /**
     * Every send method resets this buffer before writing its header, and the message is posted
     * from it using its reported size.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut(); // send buffer
}
