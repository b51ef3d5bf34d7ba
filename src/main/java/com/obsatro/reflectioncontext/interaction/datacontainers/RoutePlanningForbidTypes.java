/*
 * Encodes the forbidden road flags read through the inherited getters of RoutePlanningAvoidTypes
 * as a bit mask, overriding that class's getValue.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

/**
 * Road types that are forbidden for route planning, encoded as a bit mask.
 */
public class RoutePlanningForbidTypes extends RoutePlanningAvoidTypes
{
    public static RoutePlanningForbidTypes getDefaultImpl()
    {
        return new RoutePlanningForbidTypes();
    }

    @Override
    public short getValue()
    {
        // Bits 4 and 5 are never set here. For example, highway plus tunnels gives 1 + 64 = 65,
        // and all six flags give 207, which fits in a short.
        short sum = 0;
        if (isHighway())
        {
            sum += (1 << 0);
        }
        if (isTollRoads())
        {
            sum += (1 << 1);
        }
        if (isUnpavedRoads())
        {
            sum += (1 << 2);
        }
        if (isFerry())
        {
            sum += (1 << 3);
        }
        if (isTunnels())
        {
            sum += (1 << 6);
        }
        if (isBorderCrossings())
        {
            sum += (1 << 7);
        }
        return sum;
    }

}
