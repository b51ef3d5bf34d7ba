/*
 * Implements ServiceContract with an empty body and adds no members.
 */
package vwg.vw.prerelease.app4entry.mock;

import vwg.vw.prerelease.app4entry.g.p.contract.ServiceContract;

public class MockListener implements ServiceContract {

}
