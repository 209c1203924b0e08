package uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities;

/**
 * Base class of the genesis processes; GenerateSociety uses none of its members.
 */
public class ErrorHandler {
}
