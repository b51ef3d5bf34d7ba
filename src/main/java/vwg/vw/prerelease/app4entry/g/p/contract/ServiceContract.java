package vwg.vw.prerelease.app4entry.g.p.contract;

// Marker interface.
public interface ServiceContract {
}
